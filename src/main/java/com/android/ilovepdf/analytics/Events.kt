/*
 * Holds analytics event names as compile-time string constants, grouped by area: sign-in and
 * premium, tool runs, home and widgets, viewers, banners, cloud storage and premium categories.
 */
package com.android.ilovepdf.analytics

object Events {

    /**
     * The string value is the event identifier, not the constant name. Kotlin callers copy const
     * values in at compile time, so changing a value means rebuilding those callers.
     */
    const val I_LOVE_PDF_QR_SCANNED = "ilovepdf_qr_scanned"
    const val STORE_INSTALLER = "store_installer"
    const val PREMIUM_DONE = "premium_done"
    const val APP_LOGIN_CLICK = "app_login_click"

    const val TOOL_CONFIGURATION = "tool_configuration"

    const val TOOL_PROCESS = "tool_process"
    const val PROCESS_ERROR = "process_error"

    const val OPEN_CREATE_PDF = "open_create_pdf"
    const val CREATE_PDF_PRESSED = "create_pdf_pressed"


    const val HOME_ACTION = "home_action"

    const val SCAN = "scan"

    const val REMOVE_WIDGET = "remove_widget"
    const val ADD_WIDGET = "add_widget"
    const val ADD_FAVORITE = "add_favorite"

    const val IMAGE_VIEWER_TOOLBAR = "image_viewer_toolbar"
    const val PDF_VIEWER_TOOLBAR = "pdf_viewer_toolbar"

    const val HOME_SHARE_CLICK = "home_share_click"
    const val BANNER_CLICK = "banner_click"
    const val BANNER_CLOSED = "banner_closed"

    const val CLOUD_LOGIN = "cloud_login"
    const val CLOUD_REMOVE_ACCOUNT = "cloud_remove_account"
    const val CLOUD_TOOL_PROCESS = "cloud_tool_process"
    const val CLOUD_GET_ACCOUNT_INFO = "cloud_get_account_info"
    const val CLOUD_ACTION = "cloud_action"
    const val CLOUD_OPEN_FILE = "cloud_open_file"
    const val LANGUAGE_CHANGED = "language_changed"
    const val PREMIUM = "premium"

    const val PREMIUM_CATEGORIES_SUBSCRIBE_CLICK = "premium_categories_subscribe_click"
    /**
     * The value reads premium_categories_premium_done rather than following the constant name, so
     * a search by the sent name will not find this constant.
     */
    const val PREMIUM_CATEGORIES_SUBSCRIBE_DONE = "premium_categories_premium_done"
    const val PREMIUM_CATEGORIES_SCROLL_PERCENTAGE = "premium_categories_scroll_percentage"
    const val PREMIUM_CATEGORIES_PAYMENT_CANCELLED = "premium_categories_payment_cancelled"

    const val OPEN_PREMIUM_CATEGORIES = "open_premium_categories"


    const val QR_SCANNED = "qr_scanned"
}

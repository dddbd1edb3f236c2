/*
 * Fixed screen names as compile-time string constants. No value repeats within this object, though
 * several, such as "home" and "pdf_reader", match strings in Referrer.
 */
package com.mobile.ilovepdfanalytics.sender

object Screen {
    const val LOGIN = "login"
    const val HOME = "home"
    const val PDF_READER = "pdf_reader"
    const val SETTINGS = "settings"
    const val EXTERNAL = "external"
    const val CREATE_PDF = "create_pdf"
    const val IMAGE_VIEWER = "image_viewer"
    const val PREMIUM = "premium"
    const val PROFILE_DIALOG = "profile_dialog"
    const val FILE_LANDING_EXPLORER = "file_landing_explorer"
    const val FILE_EXPLORER = "file_explorer"
    const val CLOUD_FILE_EXPLORER = "cloud_file_explorer"
    const val TOOLS = "tools"
    const val BIN = "bin"
    const val CROP_PDF = "crop_pdf"
    const val SCANNER = "scanner"
}

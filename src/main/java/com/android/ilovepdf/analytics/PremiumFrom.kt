/*
 * Lists the places from which premium flows can be opened. Each constant carries the string sent
 * as the "from" or "from_tool" value of premium events.
 */
package com.android.ilovepdf.analytics

/**
 * Regular PremiumFrom events
 */
enum class PremiumFrom(val from: String) {
    SETTINGS_BANNER("settings_banner"),
    TABLET_SIDE_MENU("tablet_side_menu"),
    SCANNER("scanner"),
    INTERSTITIAL("interstitial"),
    TOP_LANDING("top_landing"),
    /**
     * The sent value, "landing_banner", does not follow the constant's name.
     */
    MIDDLE_LANDING("landing_banner"),
    TOP_TOOLS("top_tools"),
    ITEM_IN_TOOLS("item_in_tools"),
    PREMIUM_BOTTOM_SHEET("premium_bottom_sheet"),
    CREATE_PDF("create_pdf"),
    CLOUD_STORAGE("cloud_storage"),
    OCR_PDF("ocr_pdf"),
    /**
     * Sends "contentEditor" in camelCase, unlike the snake_case used by the other values.
     */
    TRUE_EDIT("contentEditor"),
    REDACTION("redaction"),
    READER_VIEW_MODE("reader_view_mode"),
    SCANNER_DETAIL("scanner_detail"),
    SPLIT_BY_SIZE("split_by_size"),
    CTA("cta"),
    PDF_TO_IMAGE_QUALITY("pdf_to_image_quality"),
    PDF_A_CONFIGURATION("pdf_a_configuration"),
    CROP_PDF_CONFIGURATION("crop_pdf_configuration")
}

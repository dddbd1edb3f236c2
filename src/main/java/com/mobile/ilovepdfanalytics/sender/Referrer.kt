/*
 * String constants that analytics code can attach as referrer or value text. The groups cover
 * entry points, tools, crop sizes, export formats, cloud providers and purchase outcomes. Being
 * const vals in an object, they are compile-time strings inlined at each use, with no state and no
 * call order. A few strings repeat under different names, so a sent value does not always say
 * which constant produced it.
 */
package com.mobile.ilovepdfanalytics.sender

object Referrer {
    const val MENU = "menu"

    const val DRAG = "drag"

    const val CTA = "cta"

    const val DOCUMENT = "document"

    const val BIN = "bin"

    const val SETTINGS = "settings"

    /**
     * The sent text is spelled "favourites", unlike FAVORITES_TOOLS below ("favorite_tools"), so
     * exact-match lookups must use this spelling.
     */
    const val FAVORITES = "favourites"

    const val PREMIUM_BOTTOM_SHEET = "premium_bottom_sheet"
    const val SETTINGS_BANNER = "settings_banner"
    const val LANDING_BANNER = "landing_banner"

    const val FAVORITES_TOOLS = "favorite_tools"

    const val RECENT_TOOLS = "recent_tools"

    const val TOOLS = "tools"

    const val CLOUD_STORAGE = "cloud_storage"

    const val RECENTS = "recents"

    const val SEARCH = "search"

    const val SCAN = "scan"

    const val HOME = "home"

    const val FILE_EXPLORER = "file_explorer"

    const val CLOUD_FILE_EXPLORER = "cloud_file_explorer"

    const val WIDGET = "widget"

    const val CROP_TOOL = "crop_tool"
    const val CROP_READER = "crop_reader"

    const val READER_VIEW_MODE = "reader_view_mode"

    const val TABLET_SIDE_MENU = "tablet_side_menu"

    const val IMAGE_VIEWER = "image_viewer"

    const val SCANNER = "scanner"

    const val SCANNER_DETAIL = "scanner_detail"

    const val SCANNER_LANDING = "scanner_landing"

    const val TRUE_EDIT = "true_edit"

    const val PDF_READER = "pdf_reader"

    /**
     * Purchase outcome strings. PURCHASE_UNKNOWN_ERROR sends "unknown", the same text as UNKNOWN
     * further down, so a receiver cannot tell the two apart by value.
     */
    const val PURCHASE_ERROR = "error"
    const val PURCHASE_DEVELOPER_ERROR = "developer_error"
    const val PURCHASE_NETWORK_ERROR = "network_error"
    const val PURCHASE_PRODUCT_OWNED = "product_owned"
    const val PURCHASE_USER_CANCEL = "user_cancelled"
    const val PURCHASE_UNKNOWN_ERROR = "unknown"

    // Tools
    const val MERGE = "merge"
    const val REDACTION = "redaction"
    const val ORGANIZE = "organize"
    const val SPLIT = "split"
    const val SPLIT_BY_SIZE = "split_by_size"
    const val PAGE_NUMBERS = "page_number"
    const val WATERMARK = "watermark"
    const val ROTATE = "rotate"
    const val ANNOTATE = "annotate"

    const val CROP_PDF = "crop_pdf"

    const val SIGN = "sign"
    const val OCR = "ocr"
    const val OCR_PDF = "ocr_pdf"
    const val REPAIR_PDF = "repair"
    const val PDF_TO_WORD = "pdf_to_word"
    const val PDF_TO_EXCEL = "pdf_to_excel"
    const val PDF_TO_POWERPOINT = "pdf_to_powerpoint"
    const val PDF_TO_IMAGE = "pdf_to_image"

    /**
     * Same text as CROP_PDF ("crop_pdf"), so a receiver sees one value for both constants.
     */
    const val CROP_PDF_CONFIGURATION = "crop_pdf"

    /**
     * Crop size names. Each landscape variant is its portrait name plus "_landscape", for example
     * "a4" and "a4_landscape".
     */
    const val CROP_CUSTOM = "custom"
    const val CROP_A4 = "a4"
    const val CROP_A4_LANDSCAPE = "a4_landscape"

    const val CROP_LEGAL = "legal"
    const val CROP_LEGAL_LANDSCAPE = "legal_landscape"
    const val CROP_LETTER = "letter"
    const val CROP_LETTER_LANDSCAPE = "letter_landscape"

    /**
     * PDF_A_CONFIGURATION ("pdf_a") and PDF_A ("pdfA") are distinct strings, and the second uses
     * camel case unlike most values here.
     */
    const val PDF_A_CONFIGURATION = "pdf_a"

    const val PDF_A = "pdfA"

    const val COMPRESS = "compress"

    const val EXCEL_TO_PDF = "excel_to_pdf"
    const val POWERPOINT_TO_PDF = "powerpoint_to_pdf"
    const val WORD_TO_PDF = "word_to_pdf"
    const val IMAGE_TO_PDF = "image_to_pdf"
    const val PROTECT = "protect"
    const val UNLOCK = "unlock"

    /**
     * Short export format names. NEW_PDF is camel case ("newPDF"), while the rest are lowercase.
     */
    const val PDF_EXPORT_WORD = "word"
    const val PDF_EXPORT_EXCEL = "excel"
    const val PDF_EXPORT_POWERPOINT = "ppt"
    const val PDF_EXPORT_IMAGE = "image"
    const val PDF_EXPORT_NEW_PDF = "newPDF"

    // Other

    const val NEWS = "news"

    // Cloud Providers
    const val ONEDRIVE = "onedrive"
    const val DROPBOX = "dropbox"
    const val DRIVE = "drive"
    const val SHARE_POINT = "sharepoint"

    const val UNKNOWN = "unknown"

    const val CREATE_PDF = "create_pdf"

    // Optimize
    const val COMPRESS_IMAGE = "compress_image"
    const val RESIZE_IMAGE = "resize_image"

    // Convert
    const val CONVERT_FROM_JPG = "convert_from_jpg"
    const val CONVERT_TO_JPG = "convert_to_jpg"

    // PDF Viewer
    const val PDF_TO_IMAGE_QUALITY = "pdf_to_image_quality"

    const val SCAN_PAGE_ENHANCEMENT = "scan_page_enhancement"
}

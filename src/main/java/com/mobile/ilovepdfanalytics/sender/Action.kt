/*
 * Defines the fixed action names that analytics callers pass as plain strings, grouped by screen
 * or feature in the block comments. The object holds no state and no methods: each entry is a
 * `const val`, so Kotlin copies its string into every call site at compile time, and a changed
 * value only reaches callers once they are rebuilt. A constant's name and its value often differ,
 * so match received actions by the string, not by the identifier. Two names share one value, so a
 * receiver cannot tell those actions apart.
 */
package com.mobile.ilovepdfanalytics.sender

object Action {
    /* auth */
    const val LOGIN_SCREEN = "login_screen"
    /**
     * `LOGIN_SCREEN` and `LOGIN` carry different strings, so showing the login screen and logging
     * in are reported as separate actions.
     */
    const val LOGIN = "login"
    const val REGISTER = "register"

    /* premium states actions */
    const val PREMIUM_SUBSCRIBE = "premium_subscribed"
    /**
     * `PREMIUM_SUBSCRIBE` above sends the past-tense "premium_subscribed", not its own name in
     * lower case.
     */
    const val PREMIUM_PAYMENT_CANCELLED = "premium_payment_cancelled"


    /* premium actions */
    const val PREMIUM_SCREEN = "premium_screen"
    const val PREMIUM_SCREEN_CLOSE = "premium_screen_close"
    const val PREMIUM_SCREEN_SUBSCRIBE_BUTTON = "premium_screen_subscribe_button"

    /**
     * The value has no "premium_" prefix even though the constant sits in the premium group, so
     * searching received actions for "premium_" misses it.
     */
    const val PREMIUM_PRODUCT_CHOOSER = "product_chooser"

    const val PREMIUM_BANNER = "premium_banner"

    /* block */
    const val BLOCK_OPEN = "block_open"
    const val BLOCK_BANNER_CLICK = "block_banner_click"

    const val RESTORE_PASSWORD = "restore_password"

    /* gdpr/ads */
    const val ASK_MOBILE_DATA = "ask_mobile_data"

    /* misc */
    const val APP_THEME = "app_theme"
    const val RESTORE_PURCHASES = "restore_purchases"
    const val OCR_LANGUAGE = "ocr_language"
    const val CREDITS = "credits"
    const val LANGUAGE_SELECTION = "language_selection"
    const val LANGUAGE_CHANGED = "language_changed"
    /**
     * The value is the bare "reinstall", without the "_app" part of the constant name.
     */
    const val REINSTALL_APP = "reinstall"

    /* home */
    const val OPEN_TOOL_MENU = "open_tools_menu"
    /**
     * `OPEN_TOOL_MENU` above sends the plural "open_tools_menu", and this one abbreviates to
     * "favs", so neither value can be derived from its constant name.
     */
    const val OPEN_FAV_TOOLS_MENU = "open_favs_tools_menu"
    const val OPEN_TOOL = "open_tool"
    const val OPEN_TOOL_EXPLORER = "open_tool_explorer"

    /* result */
    const val SHOW_IN_FOLDER = "show_in_folder"
    const val SINGLE_FILE_PROCESSED = "single_file_processed"
    const val SINGLE_FILE_PROCESS_ERROR = "single_file_process_error"

    /* files */
    const val SELECT_ALL = "select_all"
    const val FILE_TO_FOLDER = "file_to_folder"
    const val DELETE_FILES = "delete_files"
    const val MOVE_TO_BIN = "move_to_bin"
    const val SHARE_APP = "share_app"

    /* tool screen */
    const val FAB_CLICK = "fab_clicked"
    /**
     * `FAB_CLICK` above sends "fab_clicked", in the past tense.
     */
    const val ADD_NEW_ITEM = "add_new_item"

    /* crop image screen */
    const val IMG_VIEWER_IMAGE_CROP_OPEN = "image_crop_open"
    /**
     * None of the image viewer values contain "viewer", so the `IMG_VIEWER_` prefix exists only in
     * code. `IMG_VIEWER_IMAGE_CROP_OPEN` ("image_crop_open") and `IMG_VIEWER_IMAGE_CROP`
     * ("image_crop") are different strings.
     */
    const val IMG_VIEWER_IMAGE_CROP_RESET = "image_crop_reset"
    const val IMG_VIEWER_IMAGE_CROP_CANCEL = "image_crop_cancel"
    const val IMG_VIEWER_IMAGE_CROP_SETTINGS = "image_crop_settings"

    /* image viewer screen */
    const val IMG_VIEWER_IMAGE_ROTATE = "image_rotate"
    const val IMG_VIEWER_IMAGE_FLIP_HORIZONTAL = "image_flip_horizontal"
    const val IMG_VIEWER_IMAGE_FLIP_VERTICAL = "image_flip_vertical"
    const val IMG_VIEWER_IMAGE_CROP = "image_crop"

    const val IMG_VIEWER_IMAGE_DRAWING = "image_drawing"
    const val IMG_VIEWER_IMAGE_DRAW_BRUSH = "image_draw_brush"
    const val IMG_VIEWER_IMAGE_DRAW_ERASER = "image_draw_eraser"
    const val IMG_VIEWER_IMAGE_DRAW_LONG_ERASER = "image_draw_long_eraser"
    /**
     * The three long-eraser values share the prefix "image_draw_long_eraser", so a prefix match on
     * it counts the start, cancel and remove actions together.
     */
    const val IMG_VIEWER_IMAGE_DRAW_LONG_ERASER_CANCEL = "image_draw_long_eraser_cancel"
    const val IMG_VIEWER_IMAGE_DRAW_LONG_ERASER_REMOVE = "image_draw_long_eraser_remove"
    const val IMG_VIEWER_IMAGE_DRAW_COLOR = "image_draw_color"
    const val IMG_VIEWER_IMAGE_DRAW_SAVE = "image_draw_save"
    const val IMG_VIEWER_IMAGE_DRAW_CLOSE = "image_draw_close"

    const val IMG_VIEWER_IMAGE_DRAW_TEXT_ADD = "image_draw_text_add"
    const val IMG_VIEWER_IMAGE_DRAW_TEXT_BOLD = "image_draw_text_bold"
    const val IMG_VIEWER_IMAGE_DRAW_TEXT_ITALIC = "image_draw_text_italic"
    const val IMG_VIEWER_IMAGE_DRAW_TEXT_UNDERLINE = "image_draw_text_underline"
    const val IMG_VIEWER_IMAGE_DRAW_TEXT_ALIGN = "image_draw_text_align"
    const val IMG_VIEWER_IMAGE_DRAW_TEXT_FONT = "image_draw_text_font"
    const val IMG_VIEWER_IMAGE_DRAW_TEXT_SIZE = "image_draw_text_size"
    const val IMG_VIEWER_IMAGE_DRAW_TEXT_REMOVE = "image_draw_text_remove"

    const val IMG_VIEWER_IMAGE_FILTER = "image_filter"
    const val IMG_VIEWER_IMAGE_EDIT = "image_edit"
    const val IMG_VIEWER_IMAGE_EDIT_SAVE = "image_edit_save"
    const val IMG_VIEWER_IMAGE_EDIT_CANCEL = "image_edit_cancel"

    const val IMG_VIEWER_IMAGE_ADJUST_BRIGHTNESS = "image_adjust_brightness"
    const val IMG_VIEWER_IMAGE_ADJUST_CONTRAST = "image_adjust_contrast"
    const val IMG_VIEWER_IMAGE_ADJUST_SATURATION = "image_adjust_saturation"
    const val IMG_VIEWER_IMAGE_ADJUST_SHADOWS = "image_adjust_shadows"
    const val IMG_VIEWER_IMAGE_ADJUST_HIGHLIGHTS = "image_adjust_highlights"
    const val IMG_VIEWER_IMAGE_ADJUST_VIGNETTE = "image_adjust_vignette"

    /**
     * The value adds "_clicked", which the constant name leaves out.
     */
    const val IMG_VIEWER_IMAGE_INFO = "image_info_clicked"
    const val FILE_OPEN = "file_open"


    const val ERROR = "error"
    const val OPEN_APP = "open_app"

    /**
     * The value is just "rename", so the file context is not part of the action string.
     */
    const val RENAME_FILE = "rename"

    const val CREATE_PDF = "create_pdf"
    const val ZIP = "zip"

    const val PDF_SEARCH = "pdf_search"
    const val PDF_BOOKMARK = "pdf_bookmark"
    const val PDF_OPTIONS = "pdf_options"

    /* mode */
    const val VIEW_MODE = "view_mode"
    const val SCAN_MODE = "scan_mode"
    const val CHIP_CLICK = "chip_click"
    /* search */
    const val SEARCH_CLICK = "search_click"
    const val SORT_CLICK = "sort_click"
    /* actions */
    const val EXECUTE_TOOL = "execute_tool"
    const val ADD_FAV_TOOLS_CLICK = "add_fav_tools_click"
    const val RESET_FAV_TOOLS = "reset_fav_tools"
    const val REORDER_TOOL = "reorder_tool"
    /**
     * Both favourite values use the spelling "favourite", while the constant names use "FAVORITE".
     * `TOOL_ADD_TO_FAVORITE` further down sends the separate string "tool_add_to_fav".
     */
    const val SET_FAVORITE = "set_favourite"
    const val UNSET_FAVORITE = "unset_favourite"
    const val HOME_SHARE_CLICK = "home_share_click"
    const val TOOL_FILTER_CLICK = "tools_filter_click"
    const val EXPLORER_OPEN = "explorer_open"
    const val COPY = "copy"
    const val MOVE = "move"
    const val DUPLICATE = "duplicate"
    /**
     * `BIN_SCREEN` and `BIN_OPEN` both send "bin_open", so a receiver cannot tell which constant a
     * caller used.
     */
    const val BIN_SCREEN = "bin_open"
    const val BIN_OPEN = "bin_open"
    const val BIN_CLEAN = "bin_clean"
    const val BIN_RESTORE = "bin_restore"
    const val BIN_DELETE = "bin_delete"
    const val UNZIP = "unzip"
    const val FILE_SHARE = "file_share"
    const val FILTER_CLICK = "filter_click"
    const val RESTORE_TOOL_PARAMS = "restore_tool_params"
    const val FOLDER_COLOR_PICKED = "folder_color_picked"
    const val SAVE = "save"
    const val PROCESSED = "processed"
    const val LOGOUT = "logout"

    /* scan screen */
    const val SCAN_AS_PDF = "scan_as_pdf"
    const val SCAN_AS_IMAGE = "scan_as_image"
    /**
     * The value is the bare "select", with no "scan_" prefix, even though the constant sits in the
     * scan screen group.
     */
    const val SELECT_FILE = "select"
    const val SCAN_OPEN = "scan_open"
    const val SCAN_ROTATE = "scan_rotate"
    /**
     * The value inserts "perform_" after "scan_", so "scan_reorder" never appears as an action.
     */
    const val SCAN_REORDER = "scan_perform_reorder"

    /* cloud */
    const val CLOUD_LOGIN = "cloud_login"
    const val CLOUD_LOGOUT = "cloud_logout"

    const val CLOUD_STORAGE_INFO = "cloud_storage_info"
    const val UPLOAD_TO_CLOUD = "upload_to_cloud"

    const val NAVIGATION_BAR_PROFILE = "navigation_bar_profile"
    const val EDIT_PROFILE = "edit_profile"
    const val ABOUT_US = "about_us"
    const val CHANGE_PROFILE_PHOTO_CLICK = "change_profile_photo_click"
    const val USER_NAME_CHANGED = "user_name_changed"
    const val USER_PHOTO_CHANGED = "user_photo_changed"
    const val USER_DELETE_ACCOUNT_CLICK = "user_delete_account_click"
    const val USER_DELETE_ACCOUNT_SENT = "user_delete_account_sent"
    const val PRIVACY = "privacy"
    /**
     * The value is singular, "terms_and_condition", unlike the plural constant name.
     */
    const val TERMS_AND_CONDITIONS = "terms_and_condition"
    const val TOOL_INFO = "tool_info"
    /**
     * Both values abbreviate "favorite" to "fav". They are distinct from `SET_FAVORITE` and
     * `UNSET_FAVORITE`, so favourites changed from the tool screen and from the actions group
     * arrive under different names.
     */
    const val TOOL_ADD_TO_FAVORITE = "tool_add_to_fav"
    const val TOOL_REMOVE_FROM_FAVORITE = "tool_remove_from_fav"
    const val CONTACT = "contact"
    const val CONTACT_FORM_SENT = "contact_form_sent"

    /* pdf viewer */
    const val PDF_READER = "pdf_reader"
    const val PDF_SETTINGS = "pdf_settings"
    const val PDF_EDIT = "pdf_edit"
    const val PDF_READER_VIEW_MODE = "pdf_reader_view_mode"
    const val PDF_BAR_MOVED = "pdf_bar_moved"

    const val PDF_GRID_VIEW = "pdf_grid_view"
    /**
     * "pdf_true_edit" is a different string from `PDF_EDIT` ("pdf_edit"), so counting one leaves
     * out the other.
     */
    const val PDF_TRUE_EDIT = "pdf_true_edit"
    const val PDF_CROP = "pdf_crop"
    const val PDF_CROP_APPLY = "pdf_crop_apply"
    const val PDF_CROP_APPLY_TO_ALL = "pdf_crop_apply_to_all"
    const val PDF_PRINT = "pdf_print"
    const val PDF_EXPORT = "pdf_export"
    const val PDF_CLOSE = "pdf_close"

    const val PDF_TOOLS_OPEN = "pdf_tools_open"
    const val PDF_CROP_OPTIONS = "pdf_crop_options"
    const val PDF_CROP_RESET = "pdf_crop_reset"
    const val PDF_CROP_SHARE = "pdf_crop_share"

    const val PDF_EDIT_SELECTION = "pdf_edit_selection"

    const val PDF_EDIT_DRAWING = "pdf_edit_drawing"
    const val PDF_EDIT_PENCIL = "pdf_edit_pencil"
    const val PDF_EDIT_MAGIC_PENCIL = "pdf_edit_magic_pencil"
    const val PDF_EDIT_SHAPE = "pdf_edit_shape"
    const val PDF_EDIT_TEXT = "pdf_edit_text"
    const val PDF_EDIT_UNDO = "pdf_edit_undo"
    const val PDF_EDIT_REDO = "pdf_edit_redo"
    const val PDF_EDIT_ERASER = "pdf_edit_eraser"

    const val PDF_EDIT_DRAW = "pdf_edit_draw"
    const val PDF_EDIT_ELLIPSE = "pdf_edit_ellipse"
    const val PDF_EDIT_RECTANGLE = "pdf_edit_rectangle"
    const val PDF_EDIT_POLYGON = "pdf_edit_polygon"
    const val PDF_EDIT_POLYLINE = "pdf_edit_polyline"
    const val PDF_EDIT_LINE = "pdf_edit_line"
    const val PDF_EDIT_ARROW = "pdf_edit_arrow"

    const val PDF_EDIT_TEXT_HIGHLIGHT = "pdf_edit_text_highlight"
    const val PDF_EDIT_STRIKETHROUGH = "pdf_edit_strikethrough"
    const val PDF_EDIT_CLOUD = "pdf_edit_cloud"
    const val PDF_EDIT_UNDERLINE = "pdf_edit_underline"
    const val PDF_EDIT_SQUIGGLE = "pdf_edit_squiggle"
    const val PDF_EDIT_FREEFORM_HIGHLIGHT = "pdf_edit_freeform_highlight"
    /**
     * "pdf_edit_free_text_highlight", "pdf_edit_freeform_highlight" and `PDF_EDIT_TEXT_HIGHLIGHT`
     * ("pdf_edit_text_highlight") are three separate actions, and a match on the suffix
     * "text_highlight" also catches the free-text one.
     */
    const val PDF_EDIT_FREE_TEXT_HIGHLIGHT = "pdf_edit_free_text_highlight"

    const val PDF_EDIT_IMAGE = "pdf_edit_image"
    const val PDF_EDIT_CAMERA = "pdf_edit_camera"
    const val PDF_EDIT_LINK = "pdf_edit_link"
    const val PDF_EDIT_STICKER = "pdf_edit_sticker"

    const val PDF_EDIT_TEXT_NOTE = "pdf_edit_text_note"
    const val PDF_EDIT_NOTE = "pdf_edit_note"
    const val PDF_EDIT_CALLOUT = "pdf_edit_callout"
    const val PDF_EDIT_AUDIO_NOTE = "pdf_edit_audio_note"

    const val PDF_EDIT_SIGNATURE = "pdf_edit_signature"
    /**
     * `PDF_REDACT` has no "edit_" segment, although the signature and stamp values around it do,
     * so a prefix match on "pdf_edit_" leaves it out.
     */
    const val PDF_REDACT = "pdf_redact"
    const val PDF_EDIT_STAMP = "pdf_edit_stamp"
}

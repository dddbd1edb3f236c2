/*
 * Maps each icon of the design system to the Android drawable resource ID that draws it, exposed
 * as the single resId property of each enum constant. Callers pick a constant and pass its resId
 * to whatever loads drawables; the enum keeps no other state and does no lookup of its own.
 * Constants are declared in blocks that follow the group word after ui_ic_ in each resource name,
 * the same words BeatKitIconCategory lists, though no constant stores its group. Declaration order
 * fixes each constant's ordinal and its position in entries and values().
 */
package com.solsatro.androidbeatkit.icons

import com.solsatro.androidbeatkit.R

/**
 * Rappresenta tutte le icone disponibili nel sistema di design.
 * Ogni elemento fa riferimento a una risorsa drawable.
 */
enum class BeatKitIcon(val resId: Int) {
    /**
     * Arrows block. Each argument is a field of the build-generated R.drawable class, so removing
     * or renaming a drawable file makes this line fail to compile rather than fail at runtime.
     * Renaming a constant changes what name() returns and what valueOf accepts, even though resId
     * stays the same.
     */
    AarrowNarrowUp(R.drawable.ui_ic_arrows_aarrow_narrow_up),
    ArrowCircleRight(R.drawable.ui_ic_arrows_arrow_circle_right),
    ArrowCircleUpRight(R.drawable.ui_ic_arrows_arrow_circle_up_right),
    ArrowLeft(R.drawable.ui_ic_arrows_arrow_left),
    ArrowRight(R.drawable.ui_ic_arrows_arrow_right),
    ArrowSquareDownRight(R.drawable.ui_ic_arrows_arrow_square_down_right),
    ArrowUpRight(R.drawable.ui_ic_arrows_arrow_up_right),
    ChevronDown(R.drawable.ui_ic_arrows_chevron_down),
    ChevronLeft(R.drawable.ui_ic_arrows_chevron_left),
    ChevronRight(R.drawable.ui_ic_arrows_chevron_right),
    ChevronUp(R.drawable.ui_ic_arrows_chevron_up),
    Contract(R.drawable.ui_ic_arrows_contract),
    CornerUpLeft(R.drawable.ui_ic_arrows_corner_up_left),
    CornerUpRight(R.drawable.ui_ic_arrows_corner_up_right),
    /**
     * Numbered constants carry the suffix from their resource name; constants with the same base
     * word, such as Expand04 and Expand06, differ only by that suffix because enum constant names
     * must be unique.
     */
    Expand04(R.drawable.ui_ic_arrows_expand_04),
    Expand06(R.drawable.ui_ic_arrows_expand_06),
    Maximize01(R.drawable.ui_ic_arrows_maximize_01),
    Minimize01(R.drawable.ui_ic_arrows_minimize_01),
    /**
     * RefreshCcw01 and RefreshCcw04 point to resources with the underscore in different places
     * (refresh_ccw01 and refresh_ccw_04). The constant names drop underscores, so a resource name
     * cannot be rebuilt from the constant name alone.
     */
    RefreshCcw01(R.drawable.ui_ic_arrows_refresh_ccw01),
    RefreshCcw04(R.drawable.ui_ic_arrows_refresh_ccw_04),
    ReverseLeft(R.drawable.ui_ic_arrows_reverse_left),
    ReversePlus(R.drawable.ui_ic_arrows_reverse_plus),
    ReverseRight(R.drawable.ui_ic_arrows_reverse_right),
    SwitchVertical02(R.drawable.ui_ic_arrows_switch_vertical_02),
    /**
     * Chart block, with only two entries.
     */
    BarChart12(R.drawable.ui_ic_chart_bar_chart12),
    LineChartUp01(R.drawable.ui_ic_chart_line_chart_up01),
    /**
     * Editor block, the second largest group, running up to the feedback block.
     */
    AlignCenter(R.drawable.ui_ic_editor_align_center),
    AlignJustify(R.drawable.ui_ic_editor_align_justify),
    AlignLeft(R.drawable.ui_ic_editor_align_left),
    AlignRight(R.drawable.ui_ic_editor_align_right),
    Attachment01(R.drawable.ui_ic_editor_attachment_01),
    Bold01(R.drawable.ui_ic_editor_bold01),
    Brush01(R.drawable.ui_ic_editor_brush01),
    Brush03(R.drawable.ui_ic_editor_brush_03),
    Censure(R.drawable.ui_ic_editor_censure),
    Censure02(R.drawable.ui_ic_editor_censure_02),
    /**
     * Premium variants such as Censure02Premium, CensurePremium and TrueEditPremium are separate
     * constants with their own drawables; nothing in this enum links a variant to its base icon.
     */
    Censure02Premium(R.drawable.ui_ic_editor_censure_02_premium),
    CensurePremium(R.drawable.ui_ic_editor_censure_premium),
    Color(R.drawable.ui_ic_editor_color),
    Compare(R.drawable.ui_ic_editor_compare),
    Contrast01(R.drawable.ui_ic_editor_contrast_01),
    Crop01(R.drawable.ui_ic_editor_crop_01),
    Cursor02(R.drawable.ui_ic_editor_cursor_02),
    Drop(R.drawable.ui_ic_editor_drop),
    Dropper(R.drawable.ui_ic_editor_dropper),
    Edit02(R.drawable.ui_ic_editor_edit02),
    Edit03(R.drawable.ui_ic_editor_edit_03),
    Edit03Solid(R.drawable.ui_ic_editor_edit_03_solid),
    Edit05(R.drawable.ui_ic_editor_edit_05),
    Eraser(R.drawable.ui_ic_editor_eraser),
    FlipHorizontally(R.drawable.ui_ic_editor_flip_horizontally),
    FlipVertical(R.drawable.ui_ic_editor_flip_vertical),
    Highlighter(R.drawable.ui_ic_editor_highlighter),
    Highlights(R.drawable.ui_ic_editor_highlights),
    HighlightColor(R.drawable.ui_ic_editor_highlight_color),
    Italic01(R.drawable.ui_ic_editor_italic01),
    MagicWand01(R.drawable.ui_ic_editor_magic_wand01),
    Move(R.drawable.ui_ic_editor_move),
    OcrTool(R.drawable.ui_ic_editor_ocr_tool),
    Organize(R.drawable.ui_ic_editor_organize),
    PageDirectionHorizontal(R.drawable.ui_ic_editor_page_direction_horizontal),
    PageDirectionVertical(R.drawable.ui_ic_editor_page_direction_vertical),
    PageOrientation(R.drawable.ui_ic_editor_page_orientation),
    Palette(R.drawable.ui_ic_editor_palette),
    ParagraphSpacing(R.drawable.ui_ic_editor_paragraph_spacing),
    Pen(R.drawable.ui_ic_editor_pen),
    PenColor(R.drawable.ui_ic_editor_pen_color),
    PenSign(R.drawable.ui_ic_editor_pen_sign),
    PenSign02(R.drawable.ui_ic_editor_pen_sign02),
    PenToolPlus(R.drawable.ui_ic_editor_pen_tool_plus),
    Rotate(R.drawable.ui_ic_editor_rotate),
    RotateInvert(R.drawable.ui_ic_editor_rotate_invert),
    Scale02(R.drawable.ui_ic_editor_scale_02),
    Scanner(R.drawable.ui_ic_editor_scanner),
    Scissors01(R.drawable.ui_ic_editor_scissors01),
    Shadows(R.drawable.ui_ic_editor_shadows),
    Stamp(R.drawable.ui_ic_editor_stamp),
    TextDirectionLeft(R.drawable.ui_ic_editor_text_direction_left),
    TextDirectionRight(R.drawable.ui_ic_editor_text_direction_right),
    TextHighlight(R.drawable.ui_ic_editor_text_highlight),
    TextInput(R.drawable.ui_ic_editor_text_input),
    TextNoStrike(R.drawable.ui_ic_editor_text_no_strike),
    TextStrike(R.drawable.ui_ic_editor_text_strike),
    TextUnderline(R.drawable.ui_ic_editor_text_underline),
    Transform(R.drawable.ui_ic_editor_transform),
    TransitionTwoPages(R.drawable.ui_ic_editor_transition_two_pages),
    TrueEdit(R.drawable.ui_ic_editor_true_edit),
    TrueEditPremium(R.drawable.ui_ic_editor_true_edit_premium),
    TxtTool(R.drawable.ui_ic_editor_txt_tool),
    Type01(R.drawable.ui_ic_editor_type01),
    /**
     * Type04 is declared before Type03, so ordinal order does not follow the numeric suffix;
     * anything that needs icons ordered by name or number has to sort them itself.
     */
    Type04(R.drawable.ui_ic_editor_type04),
    Type03(R.drawable.ui_ic_editor_type_03),
    TypeSquare(R.drawable.ui_ic_editor_type_square),
    TypeStrikethrough01(R.drawable.ui_ic_editor_type_strikethrough01),
    Underline(R.drawable.ui_ic_editor_underline),
    Underline02(R.drawable.ui_ic_editor_underline_02),
    Vignette(R.drawable.ui_ic_editor_vignette),
    /**
     * Feedback block, where all five entries are Solid forms; InfoCircleSolid and XCircleSolid
     * have outline counterparts InfoCircle and XCircle in the general block, reachable only
     * through their own constants.
     */
    AlertCircleSolid(R.drawable.ui_ic_feedback_alert_circle_solid),
    AlertTriangleSolid(R.drawable.ui_ic_feedback_alert_triangle_solid),
    CheckCircleSolid(R.drawable.ui_ic_feedback_check_circle_solid),
    InfoCircleSolid(R.drawable.ui_ic_feedback_info_circle_solid),
    XCircleSolid(R.drawable.ui_ic_feedback_x_circle_solid),
    /**
     * Files block; MoveToFolder sits here, apart from Move in the editor block, so icons with
     * related names can belong to different groups.
     */
    Box(R.drawable.ui_ic_files_box),
    Clipboard(R.drawable.ui_ic_files_clipboard),
    ExportExcel(R.drawable.ui_ic_files_export_excel),
    ExportPowerpoint(R.drawable.ui_ic_files_export_powerpoint),
    ExportWord(R.drawable.ui_ic_files_export_word),
    File01(R.drawable.ui_ic_files_file_01),
    File01Turn(R.drawable.ui_ic_files_file_01_turn),
    File05(R.drawable.ui_ic_files_file_05),
    FileCheck02(R.drawable.ui_ic_files_file_check_02),
    FileConversion(R.drawable.ui_ic_files_file_conversion),
    FileMinus01(R.drawable.ui_ic_files_file_minus_01),
    FilePdf(R.drawable.ui_ic_files_file_pdf),
    FilePlus01(R.drawable.ui_ic_files_file_plus_01),
    FileSearch02(R.drawable.ui_ic_files_file_search_02),
    FileShield02(R.drawable.ui_ic_files_file_shield_02),
    FileX02(R.drawable.ui_ic_files_file_x_02),
    FileZip(R.drawable.ui_ic_files_file_zip),
    Folder(R.drawable.ui_ic_files_folder),
    FolderCheck(R.drawable.ui_ic_files_folder_check),
    FolderPlus(R.drawable.ui_ic_files_folder_plus),
    FolderSolid(R.drawable.ui_ic_files_folder_solid),
    MoveToFolder(R.drawable.ui_ic_files_move_to_folder),
    /**
     * Finance block of four entries.
     */
    CoinsStacked01(R.drawable.ui_ic_finance_coins_stacked_01),
    CreditCard02(R.drawable.ui_ic_finance_credit_card02),
    ReceiptCheck(R.drawable.ui_ic_finance_receipt_check),
    Scales01(R.drawable.ui_ic_finance_scales01),
    /**
     * General block, the largest group; it holds outline, Solid, Duotone and Premium forms of
     * several shapes as separate constants, and Calendar01 and Calendar02 here are distinct from
     * Calendar in the time block.
     */
    Bookmark(R.drawable.ui_ic_general_bookmark),
    BookmarkSolid(R.drawable.ui_ic_general_bookmark_solid),
    Building05(R.drawable.ui_ic_general_building05),
    Calendar01(R.drawable.ui_ic_general_calendar01),
    Calendar02(R.drawable.ui_ic_general_calendar02),
    Check(R.drawable.ui_ic_general_check),
    Checkheart(R.drawable.ui_ic_general_checkheart),
    CheckCircleBroken(R.drawable.ui_ic_general_check_circle_broken),
    CheckSquareBroken(R.drawable.ui_ic_general_check_square_broken),
    Copy01(R.drawable.ui_ic_general_copy01),
    Copy07(R.drawable.ui_ic_general_copy07),
    Crown(R.drawable.ui_ic_general_crown),
    CrownPremium(R.drawable.ui_ic_general_crown_premium),
    CrownSolid(R.drawable.ui_ic_general_crown_solid),
    DotsGrid(R.drawable.ui_ic_general_dots_grid),
    DotsHorizontal(R.drawable.ui_ic_general_dots_horizontal),
    DotsVertical(R.drawable.ui_ic_general_dots_vertical),
    Download01(R.drawable.ui_ic_general_download01),
    DownloadCloud01(R.drawable.ui_ic_general_download_cloud01),
    DragAndDrop(R.drawable.ui_ic_general_drag_and_drop),
    DragAndDrop02(R.drawable.ui_ic_general_drag_and_drop02),
    DragAndDrop03(R.drawable.ui_ic_general_drag_and_drop_03),
    Duplicate(R.drawable.ui_ic_general_duplicate),
    Eye(R.drawable.ui_ic_general_eye),
    EyeOff(R.drawable.ui_ic_general_eye_off),
    Heart(R.drawable.ui_ic_general_heart),
    Hearts(R.drawable.ui_ic_general_hearts),
    HeartCircle(R.drawable.ui_ic_general_heart_circle),
    HelpCircle(R.drawable.ui_ic_general_help_circle),
    HelpCircleDuotone(R.drawable.ui_ic_general_help_circle_duotone),
    HelpCircleSolid(R.drawable.ui_ic_general_help_circle_solid),
    Home05(R.drawable.ui_ic_general_home05),
    Home05Solid(R.drawable.ui_ic_general_home05_solid),
    Id(R.drawable.ui_ic_general_id),
    InfoCircle(R.drawable.ui_ic_general_info_circle),
    Lifebuoy01(R.drawable.ui_ic_general_lifebuoy01),
    Link03(R.drawable.ui_ic_general_link03),
    LinkExternal01(R.drawable.ui_ic_general_link_external01),
    Loading01(R.drawable.ui_ic_general_loading01),
    Login02(R.drawable.ui_ic_general_login02),
    Logout01(R.drawable.ui_ic_general_logout01),
    MedicalCircle(R.drawable.ui_ic_general_medical_circle),
    Menu01(R.drawable.ui_ic_general_menu01),
    Menu02(R.drawable.ui_ic_general_menu02),
    Minus(R.drawable.ui_ic_general_minus),
    MinusCircle(R.drawable.ui_ic_general_minus_circle),
    NameAZ(R.drawable.ui_ic_general_name_a_z),
    NameZA(R.drawable.ui_ic_general_name_z_a),
    Placeholder(R.drawable.ui_ic_general_placeholder),
    PlaceholderSolid(R.drawable.ui_ic_general_placeholder_solid),
    Plus(R.drawable.ui_ic_general_plus),
    PlusCircle(R.drawable.ui_ic_general_plus_circle),
    PlusCircleSolid(R.drawable.ui_ic_general_plus_circle_solid),
    SearchMd(R.drawable.ui_ic_general_search_md),
    SelectAll(R.drawable.ui_ic_general_select_all),
    Settings01(R.drawable.ui_ic_general_settings01),
    Settings01Solid(R.drawable.ui_ic_general_settings01_solid),
    Settings04(R.drawable.ui_ic_general_settings04),
    Share01(R.drawable.ui_ic_general_share01),
    Share07(R.drawable.ui_ic_general_share07),
    SlashForward(R.drawable.ui_ic_general_slash_forward),
    Tool01(R.drawable.ui_ic_general_tool01),
    Tool02(R.drawable.ui_ic_general_tool02),
    ToolSolid(R.drawable.ui_ic_general_tool_solid),
    Translate02(R.drawable.ui_ic_general_translate02),
    Trash01(R.drawable.ui_ic_general_trash01),
    Trash01Solid(R.drawable.ui_ic_general_trash01_solid),
    Trash02(R.drawable.ui_ic_general_trash02),
    Trash03(R.drawable.ui_ic_general_trash03),
    UploadCloud01(R.drawable.ui_ic_general_upload_cloud01),
    XCircle(R.drawable.ui_ic_general_x_circle),
    XClose(R.drawable.ui_ic_general_x_close),
    /**
     * SearchSm points to a resource with a double underscore after general; it still belongs to
     * the general block and differs from SearchMd only in its drawable.
     */
    SearchSm(R.drawable.ui_ic_general__search_sm),
    /**
     * Images block; Camera01Solid and Image01Solid are declared before their outline forms, while
     * the Solid pairs in the general block come after theirs.
     */
    AutoPhotoOff(R.drawable.ui_ic_images_auto_photo_off),
    AutoPhotoOn(R.drawable.ui_ic_images_auto_photo_on),
    Camera01Solid(R.drawable.ui_ic_images_camera01_solid),
    Camera01(R.drawable.ui_ic_images_camera_01),
    CompareImg(R.drawable.ui_ic_images_compare_img),
    Flash(R.drawable.ui_ic_images_flash),
    FlashOff(R.drawable.ui_ic_images_flash_off),
    Image01Solid(R.drawable.ui_ic_images_image01_solid),
    Image01(R.drawable.ui_ic_images_image_01),
    ImagePlus(R.drawable.ui_ic_images_image_plus),
    /**
     * Layout block; AlignLeft01 and AlignRight01 here are separate constants from AlignLeft and
     * AlignRight in the editor block.
     */
    AlignLeft01(R.drawable.ui_ic_layout_align_left_01),
    AlignRight01(R.drawable.ui_ic_layout_align_right_01),
    Columns01(R.drawable.ui_ic_layout_columns_01),
    /**
     * Aspect-ratio icons join the digits of the resource name, so Format169 is format_16_9 and
     * Format11 is format_1_1; the constant name alone does not show where one number ends.
     */
    Format169(R.drawable.ui_ic_layout_format_16_9),
    Format11(R.drawable.ui_ic_layout_format_1_1),
    Format34(R.drawable.ui_ic_layout_format_3_4),
    Format43(R.drawable.ui_ic_layout_format_4_3),
    Format916(R.drawable.ui_ic_layout_format_9_16),
    Grid01(R.drawable.ui_ic_layout_grid_01),
    GridDotsOuter(R.drawable.ui_ic_layout_grid_dots_outer),
    IntersectCircle(R.drawable.ui_ic_layout_intersect_circle),
    LaayoutLeft(R.drawable.ui_ic_layout_laayout_left),
    LayersThree02(R.drawable.ui_ic_layout_layers_three_02),
    LayoutRight(R.drawable.ui_ic_layout_layout_right),
    List(R.drawable.ui_ic_layout_list),
    Maximize02(R.drawable.ui_ic_layout_maximize_02),
    Phone01(R.drawable.ui_ic_layout_phone_01),
    Rows01(R.drawable.ui_ic_layout_rows_01),
    Tablet01(R.drawable.ui_ic_layout_tablet_01),
    /**
     * The mediadevices group has a single entry.
     */
    Simcard(R.drawable.ui_ic_mediadevices_simcard),
    /**
     * Block whose resources use the secutiry segment, spelled the same way as the Secutiry
     * constant in BeatKitIconCategory.
     */
    Fingerprint03(R.drawable.ui_ic_secutiry_fingerprint_03),
    Key02(R.drawable.ui_ic_secutiry_key_02),
    Lock01(R.drawable.ui_ic_secutiry_lock_01),
    LockKeyholeCircle(R.drawable.ui_ic_secutiry_lock_keyhole_circle),
    LockUnlocked01(R.drawable.ui_ic_secutiry_lock_unlocked_01),
    ShieldTick(R.drawable.ui_ic_secutiry_shield_tick),
    ShieldZap(R.drawable.ui_ic_secutiry_shield_zap),
    /**
     * Time block; ClockSolid follows Clock and ClockRewind.
     */
    Calendar(R.drawable.ui_ic_time_calendar),
    Clock(R.drawable.ui_ic_time_clock),
    ClockRewind(R.drawable.ui_ic_time_clock_rewind),
    ClockSolid(R.drawable.ui_ic_time_clock_solid),
    /**
     * Users and weather blocks close the enum.
     */
    Users01(R.drawable.ui_ic_users_users_01),
    Stars02(R.drawable.ui_ic_weather_stars02),
    /**
     * Kotlin accepts the trailing comma after the last constant, so a new icon can be added on the
     * next line without editing this one.
     */
    Sun(R.drawable.ui_ic_weather_sun),
}

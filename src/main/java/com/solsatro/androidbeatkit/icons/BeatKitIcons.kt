/*
 * Provides one catalogue of icon handles, each an IconEntryProxy built from a BeatKitIcon
 * constant, and offers three ways to reach them: a camelCase getter on BeatKitIcons, a PascalCase
 * string key in the all map, or a getter in one of the nested Category objects. Every getter runs
 * the IconEntryProxy constructor on each read. The all map calls the top-level getters once, when
 * the object first initialises, and keeps what they return. byCategory walks all in insertion
 * order and keeps the entries whose key getBeatKitIconCategories() lists under the lowercased name
 * of the requested category. The nested Category objects and byCategory draw on separate
 * groupings, so a change to one grouping does not show up in the other.
 */
package com.solsatro.androidbeatkit.icons

import com.solsatro.androidbeatkit.components.icons.IconEntryProxy

/**
 * A Kotlin object, so there is a single BeatKitIcons instance, created on first access. That
 * creation is the moment all is built and each getter listed in it runs once. If building any
 * entry throws at that point, the object's initialisation fails, and on the JVM later accesses to
 * BeatKitIcons fail as well instead of retrying.
 */
object BeatKitIcons {
    /**
     * The keys are typed out by hand and are not derived from the BeatKitIcon constants, so
     * "ArrowLeft" stays tied to BeatKitIcon.ArrowLeft only through the arrowLeft getter it names.
     * mapOf keeps insertion order, and byCategory inherits it. If a key were listed twice, the
     * later pair would replace the earlier one without any error. The entries refer to getters
     * declared further down. This works because those getters have no backing field, so nothing is
     * read before it is assigned. Turning one into a stored val declared below this map would have
     * it read before assignment.
     */
    val all: Map<String, IconEntryProxy> = mapOf(
        "AarrowNarrowUp" to aarrowNarrowUp,
        "ArrowCircleRight" to arrowCircleRight,
        "ArrowCircleUpRight" to arrowCircleUpRight,
        "ArrowLeft" to arrowLeft,
        "ArrowRight" to arrowRight,
        "ArrowSquareDownRight" to arrowSquareDownRight,
        "ArrowUpRight" to arrowUpRight,
        "ChevronDown" to chevronDown,
        "ChevronLeft" to chevronLeft,
        "ChevronRight" to chevronRight,
        "ChevronUp" to chevronUp,
        "Contract" to contract,
        "CornerUpLeft" to cornerUpLeft,
        "CornerUpRight" to cornerUpRight,
        "Expand04" to expand04,
        "Expand06" to expand06,
        "Maximize01" to maximize01,
        "Minimize01" to minimize01,
        "RefreshCcw01" to refreshCcw01,
        "RefreshCcw04" to refreshCcw04,
        "ReverseLeft" to reverseLeft,
        "ReversePlus" to reversePlus,
        "ReverseRight" to reverseRight,
        "SwitchVertical02" to switchVertical02,
        "BarChart12" to barChart12,
        "LineChartUp01" to lineChartUp01,
        "AlignCenter" to alignCenter,
        "AlignJustify" to alignJustify,
        "AlignLeft" to alignLeft,
        "AlignRight" to alignRight,
        "Attachment01" to attachment01,
        "Bold01" to bold01,
        "Brush01" to brush01,
        "Brush03" to brush03,
        "Censure" to censure,
        "Censure02" to censure02,
        "Censure02Premium" to censure02Premium,
        "CensurePremium" to censurePremium,
        "Color" to color,
        "Compare" to compare,
        "Contrast01" to contrast01,
        "Crop01" to crop01,
        "Cursor02" to cursor02,
        "Drop" to drop,
        "Dropper" to dropper,
        "Edit02" to edit02,
        "Edit03" to edit03,
        "Edit03Solid" to edit03Solid,
        "Edit05" to edit05,
        "Eraser" to eraser,
        "FlipHorizontally" to flipHorizontally,
        "FlipVertical" to flipVertical,
        "Highlighter" to highlighter,
        "Highlights" to highlights,
        "HighlightColor" to highlightColor,
        "Italic01" to italic01,
        "MagicWand01" to magicWand01,
        "Move" to move,
        "OcrTool" to ocrTool,
        "Organize" to organize,
        "PageDirectionHorizontal" to pageDirectionHorizontal,
        "PageDirectionVertical" to pageDirectionVertical,
        "PageOrientation" to pageOrientation,
        "Palette" to palette,
        "ParagraphSpacing" to paragraphSpacing,
        "Pen" to pen,
        "PenColor" to penColor,
        "PenSign" to penSign,
        "PenSign02" to penSign02,
        "PenToolPlus" to penToolPlus,
        "Rotate" to rotate,
        "RotateInvert" to rotateInvert,
        "Scale02" to scale02,
        "Scanner" to scanner,
        "Scissors01" to scissors01,
        "Shadows" to shadows,
        "Stamp" to stamp,
        "TextDirectionLeft" to textDirectionLeft,
        "TextDirectionRight" to textDirectionRight,
        "TextHighlight" to textHighlight,
        "TextInput" to textInput,
        "TextNoStrike" to textNoStrike,
        "TextStrike" to textStrike,
        "TextUnderline" to textUnderline,
        "Transform" to transform,
        "TransitionTwoPages" to transitionTwoPages,
        "TrueEdit" to trueEdit,
        "TrueEditPremium" to trueEditPremium,
        "TxtTool" to txtTool,
        "Type01" to type01,
        "Type04" to type04,
        "Type03" to type03,
        "TypeSquare" to typeSquare,
        "TypeStrikethrough01" to typeStrikethrough01,
        "Underline" to underline,
        "Underline02" to underline02,
        "Vignette" to vignette,
        "AlertCircleSolid" to alertCircleSolid,
        "AlertTriangleSolid" to alertTriangleSolid,
        "CheckCircleSolid" to checkCircleSolid,
        "InfoCircleSolid" to infoCircleSolid,
        "XCircleSolid" to xCircleSolid,
        "Box" to box,
        "Clipboard" to clipboard,
        "ExportExcel" to exportExcel,
        "ExportPowerpoint" to exportPowerpoint,
        "ExportWord" to exportWord,
        "File01" to file01,
        "File01Turn" to file01Turn,
        "File05" to file05,
        "FileCheck02" to fileCheck02,
        "FileConversion" to fileConversion,
        "FileMinus01" to fileMinus01,
        "FilePdf" to filePdf,
        "FilePlus01" to filePlus01,
        "FileSearch02" to fileSearch02,
        "FileShield02" to fileShield02,
        "FileX02" to fileX02,
        "FileZip" to fileZip,
        "Folder" to folder,
        "FolderCheck" to folderCheck,
        "FolderPlus" to folderPlus,
        "FolderSolid" to folderSolid,
        "MoveToFolder" to moveToFolder,
        "CoinsStacked01" to coinsStacked01,
        "CreditCard02" to creditCard02,
        "ReceiptCheck" to receiptCheck,
        "Scales01" to scales01,
        "Bookmark" to bookmark,
        "BookmarkSolid" to bookmarkSolid,
        "Building05" to building05,
        "Calendar01" to calendar01,
        "Calendar02" to calendar02,
        "Check" to check,
        "Checkheart" to checkheart,
        "CheckCircleBroken" to checkCircleBroken,
        "CheckSquareBroken" to checkSquareBroken,
        "Copy01" to copy01,
        "Copy07" to copy07,
        "Crown" to crown,
        "CrownPremium" to crownPremium,
        "CrownSolid" to crownSolid,
        "DotsGrid" to dotsGrid,
        "DotsHorizontal" to dotsHorizontal,
        "DotsVertical" to dotsVertical,
        "Download01" to download01,
        "DownloadCloud01" to downloadCloud01,
        "DragAndDrop" to dragAndDrop,
        "DragAndDrop02" to dragAndDrop02,
        "DragAndDrop03" to dragAndDrop03,
        "Duplicate" to duplicate,
        "Eye" to eye,
        "EyeOff" to eyeOff,
        "Heart" to heart,
        "Hearts" to hearts,
        "HeartCircle" to heartCircle,
        "HelpCircle" to helpCircle,
        "HelpCircleDuotone" to helpCircleDuotone,
        "HelpCircleSolid" to helpCircleSolid,
        "Home05" to home05,
        "Home05Solid" to home05Solid,
        "Id" to id,
        "InfoCircle" to infoCircle,
        "Lifebuoy01" to lifebuoy01,
        "Link03" to link03,
        "LinkExternal01" to linkExternal01,
        "Loading01" to loading01,
        "Login02" to login02,
        "Logout01" to logout01,
        "MedicalCircle" to medicalCircle,
        "Menu01" to menu01,
        "Menu02" to menu02,
        "Minus" to minus,
        "MinusCircle" to minusCircle,
        "NameAZ" to nameAZ,
        "NameZA" to nameZA,
        "Placeholder" to placeholder,
        "PlaceholderSolid" to placeholderSolid,
        "Plus" to plus,
        "PlusCircle" to plusCircle,
        "PlusCircleSolid" to plusCircleSolid,
        "SearchMd" to searchMd,
        "SelectAll" to selectAll,
        "Settings01" to settings01,
        "Settings01Solid" to settings01Solid,
        "Settings04" to settings04,
        "Share01" to share01,
        "Share07" to share07,
        "SlashForward" to slashForward,
        "Tool01" to tool01,
        "Tool02" to tool02,
        "ToolSolid" to toolSolid,
        "Translate02" to translate02,
        "Trash01" to trash01,
        "Trash01Solid" to trash01Solid,
        "Trash02" to trash02,
        "Trash03" to trash03,
        "UploadCloud01" to uploadCloud01,
        "XCircle" to xCircle,
        "XClose" to xClose,
        "SearchSm" to searchSm,
        "AutoPhotoOff" to autoPhotoOff,
        "AutoPhotoOn" to autoPhotoOn,
        "Camera01Solid" to camera01Solid,
        "Camera01" to camera01,
        "CompareImg" to compareImg,
        "Flash" to flash,
        "FlashOff" to flashOff,
        "Image01Solid" to image01Solid,
        "Image01" to image01,
        "ImagePlus" to imagePlus,
        "AlignLeft01" to alignLeft01,
        "AlignRight01" to alignRight01,
        "Columns01" to columns01,
        "Format169" to format169,
        "Format11" to format11,
        "Format34" to format34,
        "Format43" to format43,
        "Format916" to format916,
        "Grid01" to grid01,
        "GridDotsOuter" to gridDotsOuter,
        "IntersectCircle" to intersectCircle,
        "LaayoutLeft" to laayoutLeft,
        "LayersThree02" to layersThree02,
        "LayoutRight" to layoutRight,
        "List" to list,
        "Maximize02" to maximize02,
        "Phone01" to phone01,
        "Rows01" to rows01,
        "Tablet01" to tablet01,
        "Simcard" to simcard,
        "Fingerprint03" to fingerprint03,
        "Key02" to key02,
        "Lock01" to lock01,
        "LockKeyholeCircle" to lockKeyholeCircle,
        "LockUnlocked01" to lockUnlocked01,
        "ShieldTick" to shieldTick,
        "ShieldZap" to shieldZap,
        "Calendar" to calendar,
        "Clock" to clock,
        "ClockRewind" to clockRewind,
        "ClockSolid" to clockSolid,
        "Users01" to users01,
        "Stars02" to stars02,
        "Sun" to sun
    )

    /**
     * Every getter in this block has this shape: a computed property with no stored field, whose
     * body calls the IconEntryProxy constructor with the matching BeatKitIcon constant. Reading
     * aarrowNarrowUp twice therefore calls the constructor twice. all["AarrowNarrowUp"] instead
     * returns the value from the single call made when the map was built. This getter and those
     * down to switchVertical02 are the icons that Category.Arrows also exposes, in the same order.
     */
    val aarrowNarrowUp: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AarrowNarrowUp)
    val arrowCircleRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowCircleRight)
    val arrowCircleUpRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowCircleUpRight)
    val arrowLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowLeft)
    val arrowRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowRight)
    val arrowSquareDownRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowSquareDownRight)
    val arrowUpRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowUpRight)
    /**
     * The map key for each getter is its name with the first letter capitalised, so chevronDown
     * pairs with "ChevronDown". A string lookup is case-sensitive: all["chevronDown"] misses and
     * yields null, while all["ChevronDown"] finds the proxy.
     */
    val chevronDown: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ChevronDown)
    val chevronLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ChevronLeft)
    val chevronRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ChevronRight)
    val chevronUp: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ChevronUp)
    val contract: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Contract)
    val cornerUpLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CornerUpLeft)
    val cornerUpRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CornerUpRight)
    /**
     * Numeric suffixes are kept verbatim in the getter name, the key and the constant. expand04 is
     * stored as "Expand04", so a lookup for "Expand4" or "Expand004" finds nothing.
     */
    val expand04: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Expand04)
    val expand06: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Expand06)
    val maximize01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Maximize01)
    val minimize01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Minimize01)
    /**
     * refreshCcw01 and refreshCcw04 differ only in their suffix. They have separate keys and
     * separate BeatKitIcon constants, and nothing here links one to the other.
     */
    val refreshCcw01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.RefreshCcw01)
    val refreshCcw04: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.RefreshCcw04)
    val reverseLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ReverseLeft)
    val reversePlus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ReversePlus)
    val reverseRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ReverseRight)
    /**
     * switchVertical02 closes the run that Category.Arrows repeats. The next getters match
     * Category.Chart.
     */
    val switchVertical02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SwitchVertical02)
    /**
     * barChart12 and lineChartUp01 match Category.Chart. The top-level getter and
     * Category.Chart.barChart12 both build from BeatKitIcon.BarChart12, but they are separate
     * properties. Editing the constant in one leaves the other, and the map entry that uses this
     * getter, unchanged.
     */
    val barChart12: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.BarChart12)
    val lineChartUp01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LineChartUp01)
    /**
     * From alignCenter to vignette the getters mirror Category.Editor in the same order. alignLeft
     * here and alignLeft01 among the layout getters are distinct properties. They have distinct
     * keys, "AlignLeft" and "AlignLeft01", and build from different constants.
     */
    val alignCenter: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignCenter)
    val alignJustify: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignJustify)
    val alignLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignLeft)
    val alignRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignRight)
    val attachment01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Attachment01)
    val bold01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Bold01)
    val brush01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Brush01)
    val brush03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Brush03)
    /**
     * censure, censure02, censure02Premium and censurePremium each have their own key and
     * constant. Nothing in this object treats a Premium suffix differently from any other part of
     * a name.
     */
    val censure: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Censure)
    val censure02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Censure02)
    val censure02Premium: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Censure02Premium)
    val censurePremium: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CensurePremium)
    val color: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Color)
    val compare: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Compare)
    val contrast01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Contrast01)
    val crop01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Crop01)
    val cursor02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Cursor02)
    val drop: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Drop)
    val dropper: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Dropper)
    val edit02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Edit02)
    val edit03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Edit03)
    /**
     * edit03 and edit03Solid are separate entries. A Solid suffix only changes which BeatKitIcon
     * constant is passed to the constructor.
     */
    val edit03Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Edit03Solid)
    val edit05: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Edit05)
    val eraser: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Eraser)
    val flipHorizontally: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FlipHorizontally)
    val flipVertical: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FlipVertical)
    val highlighter: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Highlighter)
    val highlights: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Highlights)
    val highlightColor: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HighlightColor)
    val italic01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Italic01)
    val magicWand01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.MagicWand01)
    val move: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Move)
    val ocrTool: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.OcrTool)
    val organize: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Organize)
    /**
     * pageDirectionHorizontal, pageDirectionVertical and pageOrientation are independent keys.
     * Looking one up never falls back to another when a string does not match exactly.
     */
    val pageDirectionHorizontal: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PageDirectionHorizontal)
    val pageDirectionVertical: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PageDirectionVertical)
    val pageOrientation: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PageOrientation)
    val palette: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Palette)
    val paragraphSpacing: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ParagraphSpacing)
    val pen: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Pen)
    val penColor: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PenColor)
    val penSign: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PenSign)
    val penSign02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PenSign02)
    val penToolPlus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PenToolPlus)
    val rotate: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Rotate)
    val rotateInvert: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.RotateInvert)
    val scale02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Scale02)
    val scanner: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Scanner)
    val scissors01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Scissors01)
    val shadows: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Shadows)
    val stamp: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Stamp)
    val textDirectionLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextDirectionLeft)
    val textDirectionRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextDirectionRight)
    val textHighlight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextHighlight)
    val textInput: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextInput)
    val textNoStrike: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextNoStrike)
    val textStrike: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextStrike)
    val textUnderline: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextUnderline)
    val transform: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Transform)
    val transitionTwoPages: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TransitionTwoPages)
    val trueEdit: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TrueEdit)
    val trueEditPremium: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TrueEditPremium)
    val txtTool: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TxtTool)
    /**
     * type04 is declared, and keyed in all, before type03. byCategory follows the map's insertion
     * order, so it returns the Type04 proxy ahead of the Type03 proxy when both match the
     * requested category.
     */
    val type01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Type01)
    val type04: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Type04)
    val type03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Type03)
    val typeSquare: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TypeSquare)
    val typeStrikethrough01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TypeStrikethrough01)
    /**
     * underline and underline02 sit next to each other but differ from textUnderline and
     * typeStrikethrough01 above. Each of the four has its own key and constant.
     */
    val underline: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Underline)
    val underline02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Underline02)
    val vignette: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Vignette)
    /**
     * alertCircleSolid through xCircleSolid match Category.Feedback's five getters.
     * infoCircleSolid and xCircleSolid are distinct from infoCircle and xCircle, which appear
     * further down with the general icons.
     */
    val alertCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlertCircleSolid)
    val alertTriangleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlertTriangleSolid)
    val checkCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CheckCircleSolid)
    val infoCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.InfoCircleSolid)
    val xCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.XCircleSolid)
    /**
     * box through moveToFolder match Category.Files, in the same order.
     */
    val box: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Box)
    val clipboard: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Clipboard)
    val exportExcel: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ExportExcel)
    val exportPowerpoint: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ExportPowerpoint)
    val exportWord: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ExportWord)
    val file01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.File01)
    val file01Turn: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.File01Turn)
    val file05: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.File05)
    val fileCheck02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileCheck02)
    val fileConversion: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileConversion)
    val fileMinus01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileMinus01)
    val filePdf: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FilePdf)
    val filePlus01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FilePlus01)
    val fileSearch02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileSearch02)
    val fileShield02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileShield02)
    val fileX02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileX02)
    /**
     * fileZip, like the other file getters, builds a new proxy on each read. Code that needs one
     * value to compare against later can take it from all["FileZip"], which stays the same object
     * for the life of BeatKitIcons.
     */
    val fileZip: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileZip)
    val folder: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Folder)
    val folderCheck: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FolderCheck)
    val folderPlus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FolderPlus)
    val folderSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FolderSolid)
    val moveToFolder: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.MoveToFolder)
    /**
     * coinsStacked01 through scales01 match Category.Finance's four getters.
     */
    val coinsStacked01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CoinsStacked01)
    val creditCard02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CreditCard02)
    val receiptCheck: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ReceiptCheck)
    val scales01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Scales01)
    /**
     * bookmark through searchSm match Category.General, in the same order.
     */
    val bookmark: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Bookmark)
    val bookmarkSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.BookmarkSolid)
    val building05: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Building05)
    val calendar01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Calendar01)
    val calendar02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Calendar02)
    val check: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Check)
    /**
     * The key "Checkheart" keeps the lowercase h of the getter name, following the rule that only
     * the first letter is capitalised. A lookup for "CheckHeart" therefore misses.
     */
    val checkheart: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Checkheart)
    val checkCircleBroken: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CheckCircleBroken)
    val checkSquareBroken: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CheckSquareBroken)
    val copy01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Copy01)
    val copy07: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Copy07)
    val crown: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Crown)
    val crownPremium: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CrownPremium)
    val crownSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CrownSolid)
    val dotsGrid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DotsGrid)
    val dotsHorizontal: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DotsHorizontal)
    val dotsVertical: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DotsVertical)
    val download01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Download01)
    val downloadCloud01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DownloadCloud01)
    val dragAndDrop: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DragAndDrop)
    val dragAndDrop02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DragAndDrop02)
    val dragAndDrop03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DragAndDrop03)
    val duplicate: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Duplicate)
    val eye: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Eye)
    val eyeOff: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.EyeOff)
    val heart: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Heart)
    val hearts: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Hearts)
    val heartCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HeartCircle)
    val helpCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HelpCircle)
    /**
     * helpCircle, helpCircleDuotone and helpCircleSolid are three separate constants and keys. A
     * Duotone or Solid suffix is handled no differently from any other part of a name.
     */
    val helpCircleDuotone: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HelpCircleDuotone)
    val helpCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HelpCircleSolid)
    val home05: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Home05)
    val home05Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Home05Solid)
    val id: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Id)
    val infoCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.InfoCircle)
    val lifebuoy01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Lifebuoy01)
    val link03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Link03)
    val linkExternal01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LinkExternal01)
    val loading01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Loading01)
    val login02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Login02)
    val logout01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Logout01)
    val medicalCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.MedicalCircle)
    val menu01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Menu01)
    val menu02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Menu02)
    val minus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Minus)
    val minusCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.MinusCircle)
    /**
     * nameAZ becomes "NameAZ" and nameZA becomes "NameZA". Capitalising the first letter leaves
     * the existing capitals in place, so the two keys differ only by the order of A and Z.
     */
    val nameAZ: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.NameAZ)
    val nameZA: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.NameZA)
    val placeholder: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Placeholder)
    val placeholderSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PlaceholderSolid)
    val plus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Plus)
    val plusCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PlusCircle)
    val plusCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PlusCircleSolid)
    val searchMd: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SearchMd)
    val selectAll: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SelectAll)
    val settings01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Settings01)
    val settings01Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Settings01Solid)
    val settings04: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Settings04)
    val share01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Share01)
    val share07: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Share07)
    val slashForward: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SlashForward)
    val tool01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Tool01)
    val tool02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Tool02)
    val toolSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ToolSolid)
    val translate02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Translate02)
    val trash01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Trash01)
    val trash01Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Trash01Solid)
    val trash02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Trash02)
    val trash03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Trash03)
    val uploadCloud01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.UploadCloud01)
    /**
     * xCircle and xClose are followed by searchSm instead of searchMd's neighbourhood. all lists
     * it in the same place, so searchSm comes after XClose in any byCategory result that includes
     * both.
     */
    val xCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.XCircle)
    val xClose: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.XClose)
    val searchSm: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SearchSm)
    /**
     * autoPhotoOff through imagePlus match Category.Images. Solid variants come before their plain
     * forms here (camera01Solid before camera01, image01Solid before image01), and that order
     * carries into all and into byCategory results.
     */
    val autoPhotoOff: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AutoPhotoOff)
    val autoPhotoOn: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AutoPhotoOn)
    val camera01Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Camera01Solid)
    val camera01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Camera01)
    val compareImg: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CompareImg)
    val flash: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Flash)
    val flashOff: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FlashOff)
    val image01Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Image01Solid)
    val image01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Image01)
    val imagePlus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ImagePlus)
    /**
     * alignLeft01 through tablet01 match Category.Layout.
     */
    val alignLeft01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignLeft01)
    val alignRight01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignRight01)
    val columns01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Columns01)
    /**
     * The digits in the format getters are kept verbatim in their keys. format169 is "Format169"
     * and format916 is "Format916", so the two keys differ only by digit order. format11 is listed
     * after format169, and the map keeps that sequence.
     */
    val format169: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format169)
    val format11: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format11)
    val format34: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format34)
    val format43: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format43)
    val format916: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format916)
    val grid01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Grid01)
    val gridDotsOuter: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.GridDotsOuter)
    val intersectCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.IntersectCircle)
    /**
     * The key is exactly "LaayoutLeft", matching the getter and BeatKitIcon.LaayoutLeft. String
     * lookups must use that spelling, while the neighbouring layoutRight is keyed "LayoutRight".
     */
    val laayoutLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LaayoutLeft)
    val layersThree02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LayersThree02)
    val layoutRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LayoutRight)
    /**
     * list is an ordinary member named after the constant BeatKitIcon.List. Inside BeatKitIcons an
     * unqualified list means this getter.
     */
    val list: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.List)
    val maximize02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Maximize02)
    val phone01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Phone01)
    val rows01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Rows01)
    val tablet01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Tablet01)
    /**
     * simcard is the only getter matching Category.Mediadevices.
     */
    val simcard: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Simcard)
    /**
     * fingerprint03 through shieldZap match Category.Secutiry.
     */
    val fingerprint03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Fingerprint03)
    val key02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Key02)
    val lock01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Lock01)
    val lockKeyholeCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LockKeyholeCircle)
    val lockUnlocked01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LockUnlocked01)
    val shieldTick: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ShieldTick)
    val shieldZap: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ShieldZap)
    /**
     * calendar here is separate from calendar01 and calendar02 among the general getters. Each of
     * the three has its own key, "Calendar", "Calendar01" or "Calendar02", and its own constant.
     */
    val calendar: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Calendar)
    val clock: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Clock)
    val clockRewind: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ClockRewind)
    val clockSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ClockSolid)
    /**
     * users01 is the only getter matching Category.Users.
     */
    val users01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Users01)
    /**
     * stars02 and sun match Category.Weather. sun is the last pair in all, so it is the last entry
     * byCategory examines.
     */
    val stars02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Stars02)
    val sun: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Sun)

    /**
     * Walks all.entries in insertion order and splits each entry into its key. An entry is kept
     * only when its key is present in getBeatKitIconCategories() and the value stored there
     * contains category.name in lowercase, which does not depend on the device locale. For a
     * category named "Arrows", "ArrowLeft" survives only if the categories map lists "arrows"
     * under "ArrowLeft". A missing key, or a null value turned empty by orEmpty, drops the entry,
     * and no match gives an empty list. The returned proxies are those stored in all, not new
     * ones.
     */
    fun byCategory(category: BeatKitIconCategory): List<IconEntryProxy> =
        all.entries
            .filter { (name, _) -> name in getBeatKitIconCategories() && category.name.lowercase() in getBeatKitIconCategories()[name].orEmpty() }
            .map { it.value }

    /**
     * Groups the same icons into nested objects, one per group, with getters of the same shape as
     * the top-level ones. Nothing here is referenced by all or byCategory. Moving an icon between
     * these objects changes only the path callers write, such as
     * BeatKitIcons.Category.Arrows.arrowLeft, and not what byCategory returns. Each nested object
     * is its own singleton, created on its own first use, so reaching icons only through Category
     * does not run the construction of all.
     */
    object Category {
        /**
         * Has no stored state of its own. Reading arrowLeft here and reading
         * BeatKitIcons.arrowLeft both run IconEntryProxy(BeatKitIcon.ArrowLeft), giving two
         * separately constructed proxies for one constant.
         */
        object Arrows {
            /**
             * Property names inside each nested object repeat the top-level names without
             * clashing, because each object is its own scope. A caller always names the object it
             * means, so aarrowNarrowUp here and BeatKitIcons.aarrowNarrowUp stay distinct members.
             */
            val aarrowNarrowUp: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AarrowNarrowUp)
            val arrowCircleRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowCircleRight)
            val arrowCircleUpRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowCircleUpRight)
            val arrowLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowLeft)
            val arrowRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowRight)
            val arrowSquareDownRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowSquareDownRight)
            val arrowUpRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ArrowUpRight)
            val chevronDown: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ChevronDown)
            val chevronLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ChevronLeft)
            val chevronRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ChevronRight)
            val chevronUp: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ChevronUp)
            /**
             * contract is reached here as Category.Arrows.contract. It builds from the same
             * constant as the top-level contract getter and shares no instance with it or with
             * all["Contract"].
             */
            val contract: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Contract)
            val cornerUpLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CornerUpLeft)
            val cornerUpRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CornerUpRight)
            val expand04: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Expand04)
            val expand06: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Expand06)
            val maximize01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Maximize01)
            val minimize01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Minimize01)
            val refreshCcw01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.RefreshCcw01)
            val refreshCcw04: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.RefreshCcw04)
            val reverseLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ReverseLeft)
            val reversePlus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ReversePlus)
            val reverseRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ReverseRight)
            /**
             * switchVertical02 is the last arrow getter, matching where the top-level list moves
             * on to barChart12.
             */
            val switchVertical02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SwitchVertical02)
        }

        /**
         * Two getters, barChart12 and lineChartUp01, each constructing a new proxy on every read.
         */
        object Chart {
            val barChart12: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.BarChart12)
            val lineChartUp01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LineChartUp01)
        }

        /**
         * Follows the same order as the top-level run from alignCenter to vignette, including
         * type04 before type03. Order here only affects how the getters read in source. byCategory
         * takes its order from all, not from this object.
         */
        object Editor {
            val alignCenter: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignCenter)
            val alignJustify: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignJustify)
            val alignLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignLeft)
            val alignRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignRight)
            val attachment01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Attachment01)
            val bold01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Bold01)
            val brush01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Brush01)
            val brush03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Brush03)
            /**
             * The four censure getters here build from the same constants as their top-level
             * twins. Changing which constant one of them uses here would make the two paths
             * disagree, since neither is derived from the other.
             */
            val censure: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Censure)
            val censure02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Censure02)
            val censure02Premium: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Censure02Premium)
            val censurePremium: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CensurePremium)
            val color: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Color)
            val compare: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Compare)
            val contrast01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Contrast01)
            val crop01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Crop01)
            val cursor02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Cursor02)
            val drop: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Drop)
            val dropper: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Dropper)
            val edit02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Edit02)
            val edit03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Edit03)
            val edit03Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Edit03Solid)
            val edit05: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Edit05)
            val eraser: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Eraser)
            val flipHorizontally: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FlipHorizontally)
            val flipVertical: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FlipVertical)
            val highlighter: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Highlighter)
            val highlights: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Highlights)
            val highlightColor: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HighlightColor)
            val italic01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Italic01)
            val magicWand01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.MagicWand01)
            val move: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Move)
            val ocrTool: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.OcrTool)
            val organize: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Organize)
            val pageDirectionHorizontal: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PageDirectionHorizontal)
            val pageDirectionVertical: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PageDirectionVertical)
            val pageOrientation: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PageOrientation)
            val palette: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Palette)
            val paragraphSpacing: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ParagraphSpacing)
            /**
             * pen, penColor, penSign, penSign02 and penToolPlus are independent getters. Reading
             * one never touches the others or any shared state.
             */
            val pen: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Pen)
            val penColor: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PenColor)
            val penSign: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PenSign)
            val penSign02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PenSign02)
            val penToolPlus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PenToolPlus)
            val rotate: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Rotate)
            val rotateInvert: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.RotateInvert)
            val scale02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Scale02)
            val scanner: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Scanner)
            val scissors01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Scissors01)
            val shadows: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Shadows)
            val stamp: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Stamp)
            val textDirectionLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextDirectionLeft)
            val textDirectionRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextDirectionRight)
            val textHighlight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextHighlight)
            val textInput: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextInput)
            val textNoStrike: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextNoStrike)
            val textStrike: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextStrike)
            val textUnderline: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TextUnderline)
            val transform: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Transform)
            val transitionTwoPages: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TransitionTwoPages)
            val trueEdit: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TrueEdit)
            val trueEditPremium: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TrueEditPremium)
            val txtTool: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TxtTool)
            val type01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Type01)
            /**
             * type04 comes before type03 here as well. Reordering these two lines would change
             * only source order, not byCategory output.
             */
            val type04: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Type04)
            val type03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Type03)
            val typeSquare: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TypeSquare)
            val typeStrikethrough01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.TypeStrikethrough01)
            val underline: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Underline)
            val underline02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Underline02)
            val vignette: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Vignette)
        }

        /**
         * Five getters, each a Solid variant built from its corresponding BeatKitIcon constant.
         */
        object Feedback {
            val alertCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlertCircleSolid)
            val alertTriangleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlertTriangleSolid)
            val checkCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CheckCircleSolid)
            /**
             * infoCircleSolid here builds from BeatKitIcon.InfoCircleSolid, not from the
             * InfoCircle constant that Category.General.infoCircle uses.
             */
            val infoCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.InfoCircleSolid)
            val xCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.XCircleSolid)
        }

        /**
         * Same members and order as the top-level run from box to moveToFolder.
         */
        object Files {
            val box: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Box)
            val clipboard: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Clipboard)
            val exportExcel: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ExportExcel)
            val exportPowerpoint: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ExportPowerpoint)
            val exportWord: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ExportWord)
            val file01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.File01)
            val file01Turn: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.File01Turn)
            val file05: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.File05)
            val fileCheck02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileCheck02)
            val fileConversion: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileConversion)
            val fileMinus01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileMinus01)
            /**
             * filePdf here and BeatKitIcons.filePdf both call IconEntryProxy(BeatKitIcon.FilePdf)
             * on each read. Only all["FilePdf"] gives a value that stays the same across reads.
             */
            val filePdf: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FilePdf)
            val filePlus01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FilePlus01)
            val fileSearch02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileSearch02)
            val fileShield02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileShield02)
            val fileX02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileX02)
            val fileZip: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FileZip)
            val folder: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Folder)
            val folderCheck: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FolderCheck)
            val folderPlus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FolderPlus)
            val folderSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FolderSolid)
            val moveToFolder: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.MoveToFolder)
        }

        /**
         * Four getters, coinsStacked01 through scales01, with no state of their own.
         */
        object Finance {
            val coinsStacked01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CoinsStacked01)
            val creditCard02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CreditCard02)
            val receiptCheck: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ReceiptCheck)
            val scales01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Scales01)
        }

        /**
         * Same members and order as the top-level run from bookmark to searchSm.
         */
        object General {
            val bookmark: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Bookmark)
            val bookmarkSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.BookmarkSolid)
            val building05: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Building05)
            val calendar01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Calendar01)
            val calendar02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Calendar02)
            val check: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Check)
            val checkheart: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Checkheart)
            val checkCircleBroken: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CheckCircleBroken)
            val checkSquareBroken: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CheckSquareBroken)
            val copy01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Copy01)
            val copy07: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Copy07)
            val crown: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Crown)
            val crownPremium: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CrownPremium)
            val crownSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CrownSolid)
            val dotsGrid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DotsGrid)
            val dotsHorizontal: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DotsHorizontal)
            val dotsVertical: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DotsVertical)
            val download01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Download01)
            val downloadCloud01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DownloadCloud01)
            val dragAndDrop: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DragAndDrop)
            val dragAndDrop02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DragAndDrop02)
            val dragAndDrop03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.DragAndDrop03)
            val duplicate: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Duplicate)
            val eye: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Eye)
            val eyeOff: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.EyeOff)
            val heart: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Heart)
            val hearts: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Hearts)
            val heartCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HeartCircle)
            /**
             * helpCircle, helpCircleDuotone and helpCircleSolid remain three separate getters here
             * too, each bound to its own constant.
             */
            val helpCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HelpCircle)
            val helpCircleDuotone: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HelpCircleDuotone)
            val helpCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.HelpCircleSolid)
            val home05: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Home05)
            val home05Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Home05Solid)
            val id: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Id)
            val infoCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.InfoCircle)
            val lifebuoy01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Lifebuoy01)
            val link03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Link03)
            val linkExternal01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LinkExternal01)
            val loading01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Loading01)
            val login02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Login02)
            val logout01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Logout01)
            val medicalCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.MedicalCircle)
            val menu01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Menu01)
            val menu02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Menu02)
            val minus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Minus)
            val minusCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.MinusCircle)
            /**
             * nameAZ and nameZA keep the same names as at top level. Call sites read them as
             * Category.General.nameAZ and Category.General.nameZA.
             */
            val nameAZ: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.NameAZ)
            val nameZA: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.NameZA)
            val placeholder: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Placeholder)
            val placeholderSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PlaceholderSolid)
            val plus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Plus)
            val plusCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PlusCircle)
            val plusCircleSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.PlusCircleSolid)
            val searchMd: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SearchMd)
            val selectAll: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SelectAll)
            val settings01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Settings01)
            val settings01Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Settings01Solid)
            val settings04: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Settings04)
            val share01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Share01)
            val share07: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Share07)
            val slashForward: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SlashForward)
            val tool01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Tool01)
            val tool02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Tool02)
            val toolSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ToolSolid)
            val translate02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Translate02)
            val trash01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Trash01)
            val trash01Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Trash01Solid)
            val trash02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Trash02)
            val trash03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Trash03)
            val uploadCloud01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.UploadCloud01)
            val xCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.XCircle)
            val xClose: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.XClose)
            /**
             * searchSm follows xClose here, as at top level, and is the last getter of
             * Category.General.
             */
            val searchSm: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.SearchSm)
        }

        /**
         * Same members and order as the top-level run from autoPhotoOff to imagePlus, with the
         * Solid variants first.
         */
        object Images {
            val autoPhotoOff: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AutoPhotoOff)
            val autoPhotoOn: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AutoPhotoOn)
            val camera01Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Camera01Solid)
            val camera01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Camera01)
            val compareImg: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.CompareImg)
            val flash: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Flash)
            val flashOff: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.FlashOff)
            val image01Solid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Image01Solid)
            val image01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Image01)
            val imagePlus: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ImagePlus)
        }

        /**
         * Same members and order as the top-level run from alignLeft01 to tablet01.
         */
        object Layout {
            val alignLeft01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignLeft01)
            val alignRight01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.AlignRight01)
            val columns01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Columns01)
            val format169: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format169)
            val format11: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format11)
            val format34: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format34)
            val format43: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format43)
            val format916: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Format916)
            val grid01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Grid01)
            val gridDotsOuter: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.GridDotsOuter)
            val intersectCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.IntersectCircle)
            /**
             * laayoutLeft is used here with the same spelling as its key and constant, so
             * Category.Layout.laayoutLeft and all["LaayoutLeft"] both resolve to
             * BeatKitIcon.LaayoutLeft.
             */
            val laayoutLeft: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LaayoutLeft)
            val layersThree02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LayersThree02)
            val layoutRight: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LayoutRight)
            val list: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.List)
            val maximize02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Maximize02)
            val phone01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Phone01)
            val rows01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Rows01)
            val tablet01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Tablet01)
        }

        /**
         * A single getter, simcard. Call sites reach it as
         * BeatKitIcons.Category.Mediadevices.simcard, using the object name as it stands.
         */
        object Mediadevices {
            val simcard: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Simcard)
        }

        /**
         * Same members and order as the top-level run from fingerprint03 to shieldZap. Call sites
         * reach them as BeatKitIcons.Category.Secutiry, for example Category.Secutiry.lock01.
         */
        object Secutiry {
            val fingerprint03: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Fingerprint03)
            val key02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Key02)
            val lock01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Lock01)
            val lockKeyholeCircle: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LockKeyholeCircle)
            /**
             * lock01 and lockUnlocked01 are separate constants. Nothing here switches between
             * them; the caller picks the getter it needs.
             */
            val lockUnlocked01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.LockUnlocked01)
            val shieldTick: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ShieldTick)
            val shieldZap: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ShieldZap)
        }

        /**
         * Four getters. calendar here builds from BeatKitIcon.Calendar, not from the Calendar01 or
         * Calendar02 constants found in Category.General.
         */
        object Time {
            val calendar: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Calendar)
            val clock: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Clock)
            val clockRewind: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ClockRewind)
            val clockSolid: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.ClockSolid)
        }

        /**
         * A single getter, users01.
         */
        object Users {
            val users01: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Users01)
        }

        /**
         * Two getters, stars02 and sun, matching the last two entries of all.
         */
        object Weather {
            val stars02: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Stars02)
            /**
             * sun is the last getter in the object. Like every getter above, it constructs its
             * proxy afresh on each read.
             */
            val sun: IconEntryProxy get() = IconEntryProxy(BeatKitIcon.Sun)
        }
    }
}

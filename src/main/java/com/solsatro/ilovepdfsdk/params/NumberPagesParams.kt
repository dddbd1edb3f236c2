package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

data class NumberPagesParams(
    @SerializedName("facing_pages") private var _facingPages: Boolean? = false,
    /** Whether the first page is a cover. */
    @SerializedName("first_cover") var firstIsCover: Boolean? = false,
    /** Choose the number format. */
    @SerializedName("pages") var pagesFormat: String? = "all",
    /** The starting number of your numbered pages. */
    @SerializedName("starting_number") var startNumber: Int? = 1,
    /** Adjustment of the vertical position of the text. */
    @SerializedName("vertical_position_adjustment") var verticalAdjustment: Int? = 0,
    /** Adjustment of the horizontal position of the text. */
    @SerializedName("horizontal_position_adjustment") var horizontalAlignment: Int? = 0,
    /** The size of the font. */
    @SerializedName("font_size") var fontSize: Int? = 14,
    /** The HTML color code (e.g., #EB5628). */
    @SerializedName("font_color") var fontColor: String? = "#000000",
    @SerializedName("vertical_position") private var _verticalPosition: String? = null,
    @SerializedName("horizontal_position") private var _horizontalPosition: String? = null,
    @SerializedName("font_family") private var _font: String? = null,
    @SerializedName("font_style") private var _fontStyle: String? = null,
    /** The format of the text. */
    var text: String? = "{n}",

    override var filePaths: List<String>,
    override var files: List<File>? = mutableListOf(),
    override var task: String? = null,
    override var serverUrl: String? = null,
    override var tool: String? = null,
    override var metas: List<Meta>? = null,
    override var webhook: String? = null,
    @SerializedName("ignore_errors")
    override var ignoreErrors: Boolean? = null,
    @SerializedName("ignore_password")
    override var ignorePassword: Boolean? = null,
    @SerializedName("output_filename")
    override var outputFilename: String? = null,
    @SerializedName("packaged_filename")
    override var packagedFilename: String? = null,
    @SerializedName("file_encryption_key")
    override var fileEncryptionKey: String? = null,
    @SerializedName("try_pdf_repair")
    override var tryToRepairPdf: Boolean? = null,
    @SerializedName("custom_int")
    override var customInt: Int? = null,
    @SerializedName("custom_string")
    override var customString: String? = null
) : Params() {

    /** Vertical position of the text. */
    @Transient var verticalPosition: VerticalPosition? = VerticalPosition.BOTTOM
        get() = VerticalPosition.values().firstOrNull { it.value == _verticalPosition }
        set(value) {
            field = value
            // Assigning null stores the bottom position instead of clearing it. The field itself
            // is never read, because the getter derives the value from the serialized string.
            _verticalPosition = value?.value ?: VerticalPosition.BOTTOM.value
        }
    /** Horizontal position of the text. */
    @Transient var horizontalPosition: HorizontalPosition? = HorizontalPosition.CENTER
        get() = HorizontalPosition.values().firstOrNull { it.value == _horizontalPosition }
        set(value) {
            field = value
            _horizontalPosition = value?.value ?: HorizontalPosition.CENTER.value
        }
    /** Font of the text. */
    @Transient var fontFamily: Font? = Font.ARIAL_UNICODE
        get() = Font.values().firstOrNull { it.value == _font }
        set(value) {
            field = value
            _font = value?.value ?: Font.ARIAL_UNICODE.value
        }
    /** Font style. */
    @Transient var fontStyle: FontStyle? = null
        get() = FontStyle.values().firstOrNull { it.value == _fontStyle }
        set(value) {
            field = value
            // Unlike the other positions and the font, null here clears the serialized style.
            _fontStyle = value?.value
        }
    /** Page mode. */
    @Transient var pageMode: PageMode? = PageMode.SINGLE_PAGE
        get() = PageMode.values().firstOrNull { it.value == _facingPages }
        set(value) {
            field = value
            _facingPages = value?.value ?: PageMode.SINGLE_PAGE.value
        }

    // Property initializers have already run, but their values are never read back: each getter
    // looks only at the serialized string. Before this block runs, files must be non-null and
    // mutable, or the add fails.
    init {
        // Each path gets its own File entry, except paths files already has (as a copy's do)
        filePaths.filter { p -> files!!.none { it.path == p } }.forEach { (files!! as MutableList<File>).add(File(it)) }
        // Writing the value back through the getter keeps recognized strings and turns
        // unrecognized ones into null.
        _verticalPosition = verticalPosition?.value
        _horizontalPosition = horizontalPosition?.value
        _font = fontFamily?.value
        _fontStyle = fontStyle?.value
        // This keeps the page mode given to the constructor, or starts it as single page when none
        // is given.
        pageMode = pageMode
    }

    /** @suppress */
    override fun setupDefaultParams() {
        // Each step goes back through a setter, so a missing value gets the fallback chosen in
        // that step.
        setupDefaultFont()
        setupDefaultVerticalPosition()
        setupDefaultHorizontalPosition()
        setupPageMode()
        setupDefaultFontStyle()

        // This sets the page selection to "all" only when no earlier value is given.
        pagesFormat = pagesFormat ?: "all"
    }

    /** @suppress */
    private fun setupDefaultVerticalPosition() {
        // A missing or unknown value falls back to bottom here, matching the setter's null fallback.
        verticalPosition = VerticalPosition.values().firstOrNull { it.value == _verticalPosition } ?: VerticalPosition.BOTTOM
    }

    /** @suppress */
    private fun setupDefaultHorizontalPosition() {
        horizontalPosition = HorizontalPosition.values().firstOrNull { it.value == _horizontalPosition } ?: HorizontalPosition.CENTER
    }

    /** @suppress */
    private fun setupDefaultFont() {
        fontFamily = Font.values().firstOrNull { it.value == _font } ?: Font.ARIAL_UNICODE
    }

    /** @suppress */
    private fun setupPageMode() {
        pageMode = PageMode.values().firstOrNull { it.value == _facingPages } ?: PageMode.SINGLE_PAGE
    }

    /** @suppress */
    private fun setupDefaultFontStyle() {
        // The style is only written when it is recognized; otherwise it is left as it is.
        FontStyle.values().firstOrNull { it.value == _fontStyle }?.let { fontStyle = it }
    }

}

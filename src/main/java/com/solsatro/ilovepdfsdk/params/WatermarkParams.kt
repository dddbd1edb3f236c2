/*
 * Holds the options for a watermark request, keeping most choices twice: a snake_case string field
 * that Gson serializes, and a typed enum property marked transient so Gson's default settings
 * leave it out. Each enum setter writes the matching string, and every enum getter except mode's
 * looks that string up among the enum's values, so the string is the real state. The init block
 * builds File objects from filePaths and rewrites the strings through the enum properties.
 * setupDefaultParams later maps each string back onto its enum and fills in a fallback where
 * nothing matched.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

/**
 * Constructor arguments double as the serialized fields; files must arrive non-null and mutable,
 * because init appends to it through a cast.
 */
class WatermarkParams(@SerializedName("pages")
  var pagesFormat: String? = "all",
  @SerializedName("vertical_position_adjustment")
  var verticalAdjustment: Int? = 0,
  @SerializedName("horizontal_position_adjustment")
  var horizontalAlignment: Int? = 0,
  @SerializedName("font_size")
  var fontSize: Int? = 14,
  @SerializedName("font_color")
  var fontColor: String? = "#000000",
  var text: String? = null,
  var mosaic: Boolean? = false,
  var rotation: Int? = 0,
  var transparency: Int? = 50,
  @SerializedName("mode")
  internal var _mode: String? = null,
  @SerializedName("layer")
  private var _layer: String? = null,
  @SerializedName("font_style")
  private var _fontStyle: String? = null,
  @SerializedName("font_family")
  private var _font: String? = null,
  var watermarkImagePath: String? = null,
  @SerializedName("vertical_position")
  private var _verticalPosition: String? = null,
  @SerializedName("horizontal_position")
  private var _horizontalPosition: String? = null,
  override var filePaths: List<String>,
  override var files: List<File>? = ArrayList(),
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
  override var customString: String? = null,
) : Params() {

    internal var image : String? = null

    // mode has no custom getter, so it returns the last value set even when _mode differs; setting
    // null stores TEXT's string in _mode while mode itself reads null.
    @Transient
    var mode : WaterMarkMode? = WaterMarkMode.TEXT
    set(value) {
        field = value
        _mode = value?.value ?: WaterMarkMode.TEXT.value
    }

    // The getter ignores the stored field and returns the Layer whose value equals _layer, or null
    // if none does; so after layer = null it reads back as ABOVE, because the setter stored
    // ABOVE's string.
    @Transient
    var layer : Layer? = Layer.ABOVE
    get() {
        for (layer in Layer.values()) {
            if (layer.value == _layer) return layer
        }
        return null
    }
    set(value) {
        field = value
        _layer = value?.value ?: Layer.ABOVE.value
    }

    // Unlike the other setters, a null here leaves _fontStyle null rather than writing a default
    // string.
    @Transient
    var fontStyle : FontStyle? = null
    get() {
        for (fontStyle in FontStyle.values()) {
            if (fontStyle.value == _fontStyle) return fontStyle
        }
        return null
    }
    set(value) {
        field = value
        _fontStyle = value?.value
    }

    @Transient
    var fontFamily : Font? = Font.ARIAL_UNICODE
    get() {
        for (font in Font.values()) {
            if (font.value == _font) return font
        }
        return null
    }
    set(value) {
        field = value
        _font = value?.value ?: Font.ARIAL_UNICODE.value
    }

    // Same lookup and fallback pattern as layer, with MIDDLE's string written when null is set.
    @Transient
    var verticalPosition : VerticalPosition? = VerticalPosition.MIDDLE
    get() {
        for (vp in VerticalPosition.values()) {
            if (vp.value == _verticalPosition) return vp
        }
        return null
    }
    set(value) {
        field = value
        _verticalPosition = value?.value ?: VerticalPosition.MIDDLE.value
    }

    @Transient
    var horizontalPosition : HorizontalPosition? = HorizontalPosition.CENTER
    get() {
        for (hp in HorizontalPosition.values()) {
            if (hp.value == _horizontalPosition) return hp
        }
        return null
    }
    set(value) {
        field = value
        _horizontalPosition = value?.value ?: HorizontalPosition.CENTER.value
    }

    init {
        // Each path becomes one File, appended after any files passed to the constructor.
        for (filePath in filePaths) {
            (files!! as MutableList<File>).add(File(filePath))
        }
        // Property initializers assign fields without calling setters, so mode still holds TEXT
        // here and _mode becomes TEXT's string whatever the constructor received.
        _mode = mode?.value
        // These getters read the constructor strings, so each line keeps a string that names an
        // enum value and turns any other into null.
        _verticalPosition = verticalPosition?.value
        _horizontalPosition = horizontalPosition?.value
        _font = fontFamily?.value
        _layer = layer?.value
        _fontStyle = fontStyle?.value
    }

    // The enum entries go through the lookup getters, so they print null for strings that match no
    // value.
    override fun toString(): String {
        return "WatermarkParams(pagesFormat=$pagesFormat, verticalAdjustment=$verticalAdjustment, " +
            "horizontalAlignment=$horizontalAlignment, fontSize=$fontSize, fontColor=$fontColor, " +
            "text=$text, mosaic=$mosaic, rotation=$rotation, transparency=$transparency, " +
            "_mode=$_mode, _layer=$_layer, _fontStyle=$_fontStyle, _font=$_font, " +
            "watermarkImagePath=$watermarkImagePath, _verticalPosition=$_verticalPosition, " +
            "_horizontalPosition=$_horizontalPosition, filePaths=$filePaths, files=$files, task=$task, " +
            "serverUrl=$serverUrl, tool=$tool, metas=$metas, webhook=$webhook, ignoreErrors=$ignoreErrors, " +
            "ignorePassword=$ignorePassword, outputFilename=$outputFilename, packagedFilename=$packagedFilename, " +
            "fileEncryptionKey=$fileEncryptionKey, tryToRepairPdf=$tryToRepairPdf, customInt=$customInt, " +
            "customString=$customString, mode=$mode, layer=$layer, fontStyle=$fontStyle, " +
            "fontFamily=$fontFamily, verticalPosition=$verticalPosition, " +
            "horizontalPosition=$horizontalPosition, image=$image)"
    }

    // Each step reads and writes only its own string and property, so their order doesn't change
    // the result.
    override fun setupDefaultParams() {
        setupDefaultFont()
        setupDefaultMode()
        setupDefaultVerticalPosition()
        setupDefaultHorizontalPosition()
        setupDefaultLayer()
        setupDefaultFontStyle()
    }

    private fun setupDefaultMode() {
        assignDefaultMode()
        when(mode) {
            // Only one payload is kept: IMAGE drops text and TEXT drops the image path.
            WaterMarkMode.IMAGE -> text = null
            WaterMarkMode.TEXT -> watermarkImagePath = null
            null -> {}
        }
    }

    // Assigning through the property setter rewrites _mode as well; a null or unmatched _mode ends
    // up as TEXT.
    private fun assignDefaultMode() {
        for (mode in WaterMarkMode.values()) {
            if (mode.value == _mode) {
                this.mode = mode
                return
            }
        }
        mode = WaterMarkMode.TEXT
    }

    // A match reassigns the same string through the setter; no match, including null, writes
    // MIDDLE's string.
    private fun setupDefaultVerticalPosition() {
        for (vPos in VerticalPosition.values()) {
            if (vPos.value == _verticalPosition) {
                verticalPosition = vPos
                return
            }
        }
        verticalPosition = VerticalPosition.MIDDLE
    }

    private fun setupDefaultHorizontalPosition() {
        for (hPos in HorizontalPosition.values()) {
            if (hPos.value == _horizontalPosition) {
                horizontalPosition = hPos
                return
            }
        }
        horizontalPosition = HorizontalPosition.CENTER
    }

    private fun setupDefaultFont() {
        for (f in Font.values()) {
            if (f.value == _font) {
                fontFamily = f
                return
            }
        }
        fontFamily = Font.ARIAL_UNICODE
    }

    private fun setupDefaultLayer() {
        for (l in Layer.values()) {
            if (l.value == _layer) {
                layer = l
                return
            }
        }
        layer = Layer.ABOVE
    }

    // There is no fallback here, so when _fontStyle matches nothing, fontStyle stays null.
    private fun setupDefaultFontStyle() {
        for (fs in FontStyle.values()) {
            if (fs.value == _fontStyle) {
                fontStyle = fs
                return
            }
        }
    }
}

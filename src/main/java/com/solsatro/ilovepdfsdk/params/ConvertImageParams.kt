/*
 * Holds the request parameters for an image conversion; Gson writes each field under its
 * SerializedName key. The target format lives in two fields: the serialized string _convertTo and
 * the enum convertTo, whose setter writes that string. At construction, init wraps each new
 * filePaths entry in a File and adds it to files. It then calls setupDefaultParams, which maps
 * _convertTo back onto the enum.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

data class ConvertImageParams constructor(

    @SerializedName("convert_to")
    private var _convertTo: String? = ConvertImageTo.JPG.value,

    @SerializedName("gif_time")
    var gifTime: Int? = null,

    @SerializedName("gif_loop")
    var gifLoop: Boolean? = null,

    var height: Int? = null,

    var width: Int? = null,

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
    override var customInt:  Int? = null,

    @SerializedName("custom_string")
    override var customString: String? = null,
    ) : Params() {

    @Transient
    var convertTo: ConvertImageTo? = null
        set(value) {
            field = value
            // Keeps the string in step with the enum: PNG writes "png", and null writes null.
            _convertTo = field?.value
        }

    init {
        // Appends to whatever files already holds, skipping paths it already has (as a copy's
        // files do); files must be non-null unless filePaths is empty.
        filePaths.filter { p -> files!!.none { it.path == p } }.forEach { (this.files!! as MutableList<File>).add(File(path = it)) }
        // Keeps any _convertTo passed to the constructor; null or unmatched values become "jpg".
        setupDefaultParams()
    }

    override fun setupDefaultParams() {
        // For example, "gif_animation" finds GIF_ANIMATION and the setter writes the same string
        // back.
        convertTo = ConvertImageTo.values().firstOrNull { x -> x.value == _convertTo } ?: ConvertImageTo.JPG
    }

}

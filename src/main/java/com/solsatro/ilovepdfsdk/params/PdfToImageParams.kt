/*
 * Holds options for converting PDFs to images, keeping the mode twice: as a typed enum for callers
 * and as the raw string _mode that Gson writes under pdfjpg_mode. The mode setter and init keep
 * the two in step, and setupDefaultParams re-derives the enum from the string.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

class PdfToImageParams(
    @SerializedName("pdfjpg_mode") private var _mode: String? = PdfToImageMode.PAGES.value,
    override var filePaths: List<String>,
    override var files: List<File>? = arrayListOf(),
    override var task: String? = null,
    override var serverUrl: String? = null,
    override var tool: String? = null,
    override var metas: List<Meta>? = null,
    override var webhook: String? = null,
    @SerializedName("ignore_errors") override var ignoreErrors: Boolean? = null,
    @SerializedName("ignore_password")  override var ignorePassword: Boolean? = null,
    @SerializedName("output_filename")  override var outputFilename: String? = null,
    @SerializedName("packaged_filename") override var packagedFilename: String? = null,
    @SerializedName("file_encryption_key") override var fileEncryptionKey: String? = null,
    @SerializedName("try_pdf_repair") override var tryToRepairPdf: Boolean? = null,
    @SerializedName("custom_int") override var customInt: Int? = null,
    @SerializedName("custom_string") override var customString: String? = null,
    @SerializedName("dpi") var dpi: Int? = null,
) : Params() {

    /**
     * Transient keeps the enum out of Gson output, so only _mode is sent.
     */
    @Transient
    var mode: PdfToImageMode? = null
        set(value) {
            // Storing the enum and writing its string to _mode together keeps both forms matching.
            field = value
            _mode = value?.value
        }

    init {
        // A null or unknown _mode falls back to PAGES: "extract" gives EXTRACT, while "jpg" gives
        // PAGES.
        mode = PdfToImageMode.entries.firstOrNull { it.value == _mode } ?: PdfToImageMode.PAGES
        // The cast requires files to be non-null and mutable, as the default list is.
        filePaths.forEach { filePath -> (files!! as MutableList<File>).add(File(filePath)) }
        _mode = mode?.value
    }

    override fun setupDefaultParams() {
        // restore enum from serialized string
        mode = PdfToImageMode.entries.firstOrNull { it.value == _mode } ?: PdfToImageMode.PAGES
    }
}

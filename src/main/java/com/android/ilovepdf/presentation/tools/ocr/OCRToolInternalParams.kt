/*
 * Holds the settings for one OCR run (mode, language list and a merge flag) together with the
 * shared Params fields that Gson serializes. The @SerializedName annotations map those fields to
 * snake_case keys. At construction, every entry of filePaths is wrapped as an SDK File, so callers
 * only need to supply plain paths.
 */
package com.android.ilovepdf.presentation.tools.ocr

import com.google.gson.annotations.SerializedName
import com.solsatro.ilovepdfsdk.params.File
import com.solsatro.ilovepdfsdk.params.Meta
import com.solsatro.ilovepdfsdk.params.Params

class OCRToolInternalParams(
    var ocrMode: OCRMode,
    var languages: List<String>,
    var merge: Boolean = false,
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

    /**
     * The files argument must be non-null and a MutableList. The default mutableListOf() meets
     * this. Any File objects passed in are kept, and the new ones are appended after them in path
     * order; for example, two paths with the default give a files list of two File objects.
     */
    init {
        for (filed in filePaths) {
            (files!! as MutableList<File>).add(File(filed))
        }
    }


    enum class OCRMode {
        EXTRACT_TEXT, GENERATE_PDF
    }
}

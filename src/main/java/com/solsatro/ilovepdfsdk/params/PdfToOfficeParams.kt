/*
 * Holds options for converting PDFs to office formats, keeping the target format as a typed Office
 * enum and as the raw _convertTo string that Gson writes under convert_to. Setting convertTo
 * updates the string, and the languages for OCR can be replaced through setLanguages.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

class PdfToOfficeParams(
    @SerializedName("ocr_languages") private var ocrLanguages: MutableList<String>? = null,
    @SerializedName("convert_to") private var _convertTo: String? = null ,
    override var filePaths: List<String>,
    override var files: List<File>? = arrayListOf(),
    override var task: String? = null,
    override var serverUrl: String? = null,
    override var tool: String? = null,
    override var metas: List<Meta>? = null,
    override var webhook: String? = null,
    var onetab: Int? = null,
    @SerializedName("ignore_errors") override var ignoreErrors: Boolean? = null,
    @SerializedName("ignore_password")  override var ignorePassword: Boolean? = null,
    @SerializedName("output_filename")  override var outputFilename: String? = null,
    @SerializedName("packaged_filename") override var packagedFilename: String? = null,
    @SerializedName("file_encryption_key") override var fileEncryptionKey: String? = null,
    @SerializedName("try_pdf_repair") override var tryToRepairPdf: Boolean? = null,
    @SerializedName("custom_int") override var customInt: Int? = null,
    @SerializedName("custom_string") override var customString: String? = null,
) : Params() {

    /**
     * Fixed at 1 for every instance, with no way to change it.
     */
    private val ocr: Int = 1

    @Transient
    var convertTo: Office? = null
        set(value) {
            field = value
            _convertTo = value?.value
        }

    init {
        // Appends one File per path, which requires files to be non-null and mutable.
        filePaths.forEach { filePath -> (files!! as MutableList<File>).add(File(filePath)) }
        // convertTo is still null here, so this keeps the constructor's _convertTo unchanged, and
        // the enum is never filled from it.
        _convertTo = convertTo?.value ?: _convertTo
    }

    fun setLanguages(languagesCode: MutableList<String>) {
        // Replaces rather than appends: earlier codes are dropped and the given ones are copied in
        // order, so later edits to the argument list do not reach this field.
        this.ocrLanguages = arrayListOf()
        languagesCode.forEach {
            this.ocrLanguages!!.add(it)
        }
    }
}

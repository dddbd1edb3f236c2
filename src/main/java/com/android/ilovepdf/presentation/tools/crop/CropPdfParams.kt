/*
 * Holds the settings of a PDF crop request as a Params subclass that Gson can serialize. It
 * carries the input paths, crop boxes keyed by integer, and the shared task, server and option
 * fields, with annotations renaming their JSON keys to snake_case.
 */
package com.android.ilovepdf.presentation.tools.crop

import com.google.gson.annotations.SerializedName
import com.solsatro.ilovepdfsdk.params.File
import com.solsatro.ilovepdfsdk.params.Meta
import com.solsatro.ilovepdfsdk.params.Params

/**
 * The files default is built once from filePaths, one File per path, so reassigning filePaths
 * later does not change it. outputPath is transient, so Gson leaves it out of the JSON.
 */
class CropPdfParams(
    override var filePaths: List<String>,
    var pageCrops: Map<Int, CropPdfPageBox> = emptyMap(),
    @Transient var outputPath: String? = null,
    override var files: List<File>? = filePaths.map { File(it) },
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
) : Params()

/*
 * Builds the parameters for a rotate task by turning each given path into a File entry that
 * carries the rotation angle in degrees. The path list and the Rotation are @Transient, so Gson
 * does not serialize them, and only files and the snake_case fields are sent.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

/**
 * The files argument must be non-null and must accept add, because init appends to it.
 */
class RotateParams (@Transient override var filePaths: List<String>, @Transient val rotation: Rotation, override var files: List<File>? = mutableListOf(), override var task: String? = null, override var serverUrl: String? = null, override var tool: String? = null, override var metas: List<Meta>? = null, override var webhook: String? = null, @SerializedName("ignore_errors") override var ignoreErrors: Boolean? = null, @SerializedName("ignore_password") override var ignorePassword: Boolean? = null, @SerializedName("output_filename") override var outputFilename: String? = null, @SerializedName("packaged_filename") override var packagedFilename: String? = null, @SerializedName("file_encryption_key") override var fileEncryptionKey: String? = null, @SerializedName("try_pdf_repair") override var tryToRepairPdf: Boolean? = null, @SerializedName("custom_int") override var customInt: Int? = null, @SerializedName("custom_string") override var customString: String? = null) : Params() {

    /**
     * Add all the file paths to the list of Files with the rotation.
     */
    init {
        // For example, paths ["a.pdf", "b.pdf"] with NINETY add two Files with rotate = 90 after
        // any files that were passed in.
        filePaths.forEach {
            (files!! as MutableList<File>).add(File(it, rotate = rotation.value))
        }
    }
}

/*
 * Holds the request parameters for password-protecting PDFs. It adds password to the shared
 * fields, and the constructor turns the given paths into File entries.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

class ProtectParams
    @JvmOverloads
    constructor(
        var password: String? = null,
        override var filePaths: List<String>,
        override var files: List<File>? = arrayListOf(),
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
        // Each path becomes a File appended to files, so the default ArrayList collects them.
        // Passing null files throws, and a read-only list fails on add.
        init {
            // Add files already known by the user
            for (path in filePaths) {
                (files!! as MutableList<File>).add(File(path))
            }
        }
    }

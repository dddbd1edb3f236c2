/*
 * Holds the request parameters for converting PDFs to PDF/A. The conformance level is kept twice:
 * as a string that Gson serializes under "conformance", and as an enum that Gson skips and whose
 * setter keeps the string in step. The constructor turns filePaths into File entries.
 * setupDefaultParams sets the enum from the stored string.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

class PdfToPdfAParams
    @JvmOverloads
    constructor(
        @SerializedName("conformance")
        private var _conformance: String? = PdfAConformance.PDF_A_2B.value,
        @SerializedName("allow_downgrade")
        var allowDowngrade: Boolean? = true,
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
        // Kotlin's @Transient marks the backing field transient, so Gson leaves this enum out and
        // sends only _conformance.
        @Transient
        var conformance: PdfAConformance? = PdfAConformance.PDF_A_2B
            set(value) {
                // Every assignment, including null, writes the enum's string to _conformance, so
                // the serialized value follows the typed one.
                field = value
                _conformance = value?.value
            }

        // Files are appended to the list passed in, or to the default ArrayList. A null files
        // throws here, and a read-only list fails on add.
        init {
            // Add files already known by the user
            for (path in filePaths) {
                (files!! as MutableList<File>).add(File(path))
            }
            // When null is passed for _conformance, conformance still holds its initializer at
            // this point, so the string becomes PDF_A_2B's value.
            _conformance =
                _conformance ?: conformance?.value
        }

        /**
         * Setup default params
         */
        override fun setupDefaultParams() {
            for (item in PdfAConformance.values()) {
                if (item.value == _conformance) {
                    // Assigning through the setter writes the same string back to _conformance,
                    // which keeps both fields consistent.
                    conformance = item
                    break
                } else {
                    conformance = PdfAConformance.PDF_A_2B
                }
            }
        }
    }

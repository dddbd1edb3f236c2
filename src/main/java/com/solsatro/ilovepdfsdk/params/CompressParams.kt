/*
 * Holds the parameters for a compression task. Gson reads and writes the level as the plain string
 * in _compressionLevel, while compressionLevel offers it as a Compression value. Building the
 * object adds a File for each path in filePaths and fills in a missing level with RECOMMENDED.
 * setupDefaultParams makes sure the stored string names a known level.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

data class CompressParams(
    @SerializedName("compression_level")
    private var _compressionLevel: String? = Compression.RECOMMENDED.value,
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
    override var customString: String? = null,
) : Params() {
    /**
     * Gson skips this property, so only _compressionLevel is written as compression_level.
     */
    @Transient
    var compressionLevel: Compression? = Compression.RECOMMENDED
        get() {
            // The getter ignores its backing field and searches for the stored string, so "low"
            // gives LOW and an unknown string gives null.
            Compression.values().forEach { compression ->
                if (compression.value == _compressionLevel)
                    return compression
            }
            return null
        }
        set(value) {
            field = value
            // Setting null stores the "recommended" string, but the backing field stays null.
            _compressionLevel = value?.value ?: Compression.RECOMMENDED.value
        }

    init {
        // A path that already matches a File's path gets no second entry.
        filePaths.filter { p -> files!!.none { it.path == p } }.forEach { filePath ->
            (files!! as MutableList<File>).add(File(filePath))
        }
        if (_compressionLevel == null) compressionLevel = Compression.RECOMMENDED
    }

    override fun setupDefaultParams() {
        // A known string stays as it is, and anything else, such as "max", becomes RECOMMENDED.
        Compression.values().forEach { compression ->
            if (compression.value == _compressionLevel) {
                compressionLevel = compression
                return
            }
        }

        compressionLevel = Compression.RECOMMENDED
    }
}

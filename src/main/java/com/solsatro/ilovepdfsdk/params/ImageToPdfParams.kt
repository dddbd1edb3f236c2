/*
 * Holds the options for an image-to-PDF task alongside the shared Params fields, with Gson key
 * names set by SerializedName. Orientation and page size are each kept twice: the private strings
 * are emitted as "orientation" and "pageSize", and the enum properties read from and write to
 * them. The init block adds File entries for filePaths and normalizes both strings, and
 * setupDefaultParams then replaces a null string with PORTRAIT or A4.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ImageToPdfParams(
    @SerializedName("orientation")
    private var _orientation: String? = Orientation.PORTRAIT.value,

    var margin: Int? = 40,

    @SerializedName("pageSize")
    private var _pageSize: String? = PageSize.A4.value,

    @SerializedName("merge_after")
    var mergeAfter: Boolean? = false,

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
    override var customString: String? = null
) : Params(){

    /**
     * The getter ignores its backing field and maps _orientation to the constant with the same
     * value, returning null when none matches.
     */
    @SerializedName("aux_orientation")
    var orientation: Orientation? = Orientation.PORTRAIT
        get() {
            for (orientation in Orientation.values()) {
                if (orientation.value == _orientation) {
                    return orientation
                }
            }
            return null
        }
        set(value) {
            field = value
            // Assigning null stores PORTRAIT's string, so the getter then returns PORTRAIT rather
            // than null.
            _orientation = value?.value ?: Orientation.PORTRAIT.value
        }

    /**
     * Same scheme as orientation, keyed on _pageSize with A4 as the fallback.
     */
    @SerializedName("aux_pageSize")
    var pageSize: PageSize? = PageSize.A4
        get() {
            for (pageSize in PageSize.values()) {
                if (pageSize.value == _pageSize) {
                    return pageSize
                }
            }
            return null
        }
        set(value) {
            field = value
            _pageSize = value?.value ?: PageSize.A4.value
        }

    /**
     * Each path is appended as a File after any entries already in files, except paths they
     * already have (as a copy's do).
     */
    init {
        // The filter runs once before any add, so a path repeated within filePaths is added each
        // time it appears.
        for (path in filePaths.filter { p -> files!!.none { it.path == p } }) {
            (files!! as MutableList<File>).add(File(path))
        }
        // Going through the getter turns a string that matches no constant into null, which
        // setupDefaultOrientation later resets to PORTRAIT.
        _orientation = orientation?.value
        _pageSize = pageSize?.value
    }

    override fun setupDefaultParams() {
        setupDefaultOrientation()
        setupDefaultPageSize()
    }

    private fun setupDefaultOrientation() {
        for (orientation in Orientation.values()) {
            if (orientation.value == _orientation) {
                this.orientation = orientation
                return
            }
        }
        // Reached when _orientation is null or unmatched, and the setter also rewrites the string
        // to PORTRAIT's value.
        this.orientation = Orientation.PORTRAIT
    }

    private fun setupDefaultPageSize() {
        for (pageSize in PageSize.values()) {
            if (pageSize.value == _pageSize) {
                this.pageSize = pageSize
                return
            }
        }
        this.pageSize = PageSize.A4
    }
}

package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName
import com.solsatro.ilovepdfsdk.params.SplitMode.RANGES

/**
 * The params to be used on split tasks.
 *
 * @property filePaths The list of paths from the files you want to process.
 * @property mode    required the way that you wish to split pdfs:
 *                   "ranges": you must define the page ranges you want to split in separated documents.
 *                   "fixed_range": you must specify how many pages you want to split each document.
 *                   "remove_pages": you must specify wich pages do not want to be in the final document.
 *                   "filesize": you must specify the maximum size of each document. Compress could happen automatically.
 * @property filesize optional pdf will be split into files with aproximate size indicated in MB.
 * @property allowCompress optional by default true. When set as true, allows task to be compressed to reach size limit
 *                         of the previous filesize param.
 * @property ranges optional specifies the page ranges to be split on different pdf files. available when mode is
 *                  "ranges". Example: "25,30-35". Document will be split into two, the 25th one as the first page of
 *                  the first document and pages 30 to 35 as the second document.
 * @property fixedRange optional specifies a defined number of pages to be split in different pdf files. available
 *                      when mode is "fixed_range"
 * @property removePages optional specifies the pages that do not want to be in the final document.
 * @property mergeAfter optional saves all pages that are extracted into a single document.
 */
class SplitParams(override var filePaths: List<String>,
                  @SerializedName("split_mode") internal var _mode: String? = RANGES.value,
                  var ranges: String? = "1",
                  var filesize: Int? = 1,
                  @SerializedName("allow_compress") var allowCompress: Boolean? = true,
                  @SerializedName("fixed_range") var fixedRange: Int? = 1,
                  @SerializedName("remove_pages") var removePages: String? = null,
                  @SerializedName("merge_after") var mergeAfter: Boolean? = null,
                  override var files: List<File>? = mutableListOf(), override var task: String? = null,
                  override var serverUrl: String? = null, override var tool: String? = null,
                  override var metas: List<Meta>? = null, override var webhook: String? = null,
                  @SerializedName("ignore_errors") override var ignoreErrors: Boolean? = null,
                  @SerializedName("ignore_password") override var ignorePassword: Boolean? = null,
                  @SerializedName("output_filename") override var outputFilename: String? = null,
                  @SerializedName("packaged_filename") override var packagedFilename: String? = null,
                  @SerializedName("file_encryption_key") override var fileEncryptionKey: String? = null,
                  @SerializedName("try_pdf_repair") override var tryToRepairPdf: Boolean? = null,
                  @SerializedName("custom_int") override var customInt: Int? = null,
                  @SerializedName("custom_string") override var customString: String? = null) : Params() {

    /**
     * The mode of split task
     */
    var mode: SplitMode? = RANGES
        set(value) {
            field = value
            // Keeps the serialized _mode in step with mode. Setting null clears split_mode.
            this._mode = field?.value
        }

    /**
     * Add all the file paths to the list of Files and save the type of split.
     */
    init {
        // files must be non-null and accept add, or init throws. Paths are appended after any
        // files passed in, and duplicates are kept.
        filePaths.forEach {
            (this.files!! as MutableList<File>).add(File(it))
        }
        // A property initializer does not call the setter, so _mode is synced here. This runs
        // after mode is set to RANGES, so any _mode given to the constructor is replaced with
        // "ranges". Change the split type through mode after construction.
        this._mode = mode?.value
    }

    // Prints only the split fields, filePaths and files. Base fields such as task, serverUrl and
    // fileEncryptionKey are left out.
    override fun toString(): String {
        return "SplitParams(filePaths=$filePaths, _mode=$_mode, filesize=$filesize, allowCompress=$allowCompress, ranges=$ranges, fixedRange=$fixedRange, removePages=$removePages, mergeAfter=$mergeAfter, files=$files)"
    }
}

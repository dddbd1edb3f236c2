package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

/**
 * Common task parameters. Each constructor value overrides a Params property; fields with
 * SerializedName use the snake_case key given there.
 */
class BasicParams(
    /**
     * Use this parameter to add file paths to the task
     */
    override var filePaths: List<String>,
    override var files: List<File>? = ArrayList(),
    override var task: String? = null,
    override var serverUrl: String? = null,
    /**
     * Used in Subclasses to represent the name of the current task and used to make endpoint.
     */
    override var tool: String? = null,
    override var metas: List<Meta>? = null,
    /**
     * Valid URL where we will POST the task status once processed.
     */
    override var webhook: String? = null,
    /**
     * Set as true in order to proceed with the process even if a file fails.
     */
    @SerializedName("ignore_errors")
    override var ignoreErrors: Boolean? = null,
    /**
     * You can bypass PDF passwords. Make sure you are authorized to do this action.
     */
    @SerializedName("ignore_password")
    override var ignorePassword: Boolean? = null,
    /**
     * Define the name of the output file (Do not include the extension). You can customize the filename by using some built-in variables:<br></br><br></br>
     *  - {n} &rarr; Sequential number from 1 to N.<br></br>
     * - {date} &rarr; The current day of month (enabled values: 01 to 31).<br></br>
     * - {month} &rarr; The current month (enabled values: 01 to 12).<br></br>
     * - {year} &rarr; The current year (enabled values: 1990+).<br></br>
     * - {hour} &rarr; The current hour of the day (enabled values: 00 to 23).<br></br>
     * - {minute} &rarr; The current minute of the hour (enabled values: 00 to 59).<br></br>
     * - {second} &rarr; The current second of the minute (enabled values: 00 to 59).<br></br>
     * - {timestamp} &rarr; The current date and time in a single value.<br></br>
     * - {random} &rarr; Random 8 char alphanumeric string.<br></br>
     * - {filename} &rarr; The original filename of the uploaded file.
     */
    @SerializedName("output_filename")
    override var outputFilename: String? = null,
    /**
     * You can specify the output filename in case that your result returns a package. Do not specify the extension.
     */
    @SerializedName("packaged_filename")
    override var packagedFilename: String? = null,
    /**
     * You can encrypt the files from the API by adding a client-created private key to each task.<br></br>
     * This makes sure that the user is in charge of deleting data from our cloud servers by disposing of the <br></br>
     * key and decrypting the files can only be done by you from that moment on.<br></br>
     * The file encryption key is not used to encrypt or decrypt the information on our database.
     */
    @SerializedName("file_encryption_key")
    override var fileEncryptionKey: String? = null,
    /**
     * Try to fix corruption on the files before merging. If it is not possible to repair the files, we will return a corrupt_file error.
     */
    @SerializedName("try_pdf_repair")
    override var tryToRepairPdf: Boolean? = null,
    /**
     * Custom Int for Analytics
     */
    @SerializedName("custom_int")
    override var customInt: Int? = null,
    /**
     * Custom String for Analytics
     */
    @SerializedName("custom_string")
    override var customString: String? = null
)
    : Params() {

    /**
     * Runs once at construction: each path in filePaths becomes a File appended to files, after
     * any files passed in. An empty filePaths leaves files unchanged.
     */
    init {
        // files must be non-null and mutable here; the default ArrayList is, while passing null
        // throws.
        filePaths.forEach { (files!! as MutableList<File>).add(File(it)) }
    }

    /**
     * Only files is listed, so paths, webhook, fileEncryptionKey and the other fields never appear
     * in the string.
     */
    override fun toString(): String {
        return "BasicParams(files=$files)"
    }
}

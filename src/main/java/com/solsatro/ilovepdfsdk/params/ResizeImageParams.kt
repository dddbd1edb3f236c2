package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

/**
 * ResizeImageParams - Parameters for image resize task
 * 
 * Resize images by pixels or by percentage.
 * 
 * @property resizeMode Resize mode (PIXELS or PERCENTAGE)
 * @property pixelsWidth Target width in pixels
 * @property pixelsHeight Target height in pixels
 * @property percentage Percentage to resize (default: 50)
 * @property maintainAspectRatio Maintain aspect ratio (default: true)
 * @property noEnlargeIfSmaller Don't enlarge if image is smaller (default: false)
 */
data class ResizeImageParams(
    @SerializedName("resize_mode")
    private var _resizeMode: String? = ResizeMode.PIXELS.value,
    
    @SerializedName("pixels_width")
    var pixelsWidth: Int? = 0,
    
    @SerializedName("pixels_height")
    var pixelsHeight: Int? = 0,
    
    @SerializedName("percentage")
    var percentage: Int? = 50,
    
    @SerializedName("maintain_ratio")
    var maintainAspectRatio: Boolean? = true,
    
    @SerializedName("no_enlarge_if_smaller")
    var noEnlargeIfSmaller: Boolean? = false,
    
    // Base params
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
     * Resize mode - setting it also updates the serialized value
     */
    @Transient
    var resizeMode: ResizeMode? = null
        get() = field
        set(value) {
            // Only _resizeMode is serialized, because resizeMode is @Transient, so every change
            // must pass through this setter to reach the request.
            field = value
            // Setting null clears the serialized value as well.
            _resizeMode = value?.value
        }
    
    // Runs after the constructor arguments are stored. files must be a mutable list, as the
    // default is, or the cast throws.
    init {
        // Initialize files
        for (path in filePaths.filter { p -> files!!.none { it.path == p } }) {
            (files!! as MutableList<File>).add(File(path))
        }
        // Start in the mode given to the constructor, or pixels mode
        setupDefaultParams()
    }
    
    /**
     * Restore the resize mode from its serialized value, falling back to PIXELS
     */
    override fun setupDefaultParams() {
        // The transient enum is not stored, so it is rebuilt from the serialized string.
        for (mode in ResizeMode.values()) {
            // The match is exact and case-sensitive: "Pixels" matches no mode.
            if (mode.value == _resizeMode) {
                resizeMode = mode
                return
            }
        }
        // A null or unknown string falls back to PIXELS, which also rewrites _resizeMode to
        // "pixels".
        resizeMode = ResizeMode.PIXELS
    }
}

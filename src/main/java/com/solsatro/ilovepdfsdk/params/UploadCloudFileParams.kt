/*
 * Holds a task and a cloud file and source, plus an optional Google email and Dropbox token.
 */
package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName

/**
 * Under Gson, SerializedName maps fields to keys such as cloud_file; mail and dropboxToken default
 * to null.
 */
data class UploadCloudFileParams(
    val task: String,
    @SerializedName("cloud_file")
    val cloudFile: String,
    @SerializedName("cloud_source")
    val source: String,
    @SerializedName("google_email")
    val mail: String? = null,
    @SerializedName("dropbox_access_token")
    val dropboxToken: String? = null
)

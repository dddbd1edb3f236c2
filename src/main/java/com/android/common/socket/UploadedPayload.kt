/*
 * Outgoing payload whose serverUrl field maps to the JSON key server_filename.
 */
package com.android.common.socket

import com.google.gson.annotations.SerializedName

data class UploadedPayload(
    val id: String,
    @SerializedName("server_filename")
    val serverUrl: String
) : SendPayload

/*
 * Outgoing payload reporting an integer progress value for the upload with the given id.
 */
package com.android.common.socket

data class UploadProgressPayload(
    val id: String,
    val progress: Int
) : SendPayload

/*
 * Pairs a server URL with a task id for an upload.
 */
package com.android.ilovepdf.presentation.utils

data class UploadParams(
    val serverUrl: String,
    val taskId: String
)

package com.android.common.file_manager

/**
 * Where a local file lies on the device.
 */
data class LocalFileInfo(
    val path: String
)

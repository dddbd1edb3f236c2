package com.android.ilovepdf.ui.components.images.source

import com.android.common.file_manager.FileProvider

/**
 * Source for cloud storage files
 */
data class CloudFileSource(
    val fileProvider: FileProvider,
    val account: String,
    val fileId: String,
    val url: String?
) : ImageSource

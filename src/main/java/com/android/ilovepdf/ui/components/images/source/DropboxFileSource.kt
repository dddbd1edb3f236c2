package com.android.ilovepdf.ui.components.images.source

/**
 * Source for Dropbox files
 */
data class DropboxFileSource(
    val fileId: String,
    val accountKey: String
) : ImageSource

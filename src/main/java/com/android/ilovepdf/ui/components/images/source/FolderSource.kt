package com.android.ilovepdf.ui.components.images.source

/**
 * Source for folder icons
 */
data class FolderSource(
    val color: String = "#714CFE"
) : ImageSource

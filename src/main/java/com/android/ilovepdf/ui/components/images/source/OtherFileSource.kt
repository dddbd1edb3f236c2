package com.android.ilovepdf.ui.components.images.source

import java.io.File

/**
 * Source for local files with no preview; they show the icon of their extension
 */
data class OtherFileSource(
    val file: File,
) : ImageSource

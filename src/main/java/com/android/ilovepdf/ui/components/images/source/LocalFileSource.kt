package com.android.ilovepdf.ui.components.images.source

import java.io.File

/**
 * Source for local image files, loaded as they are
 */
data class LocalFileSource(
    val file: File,
) : ImageSource

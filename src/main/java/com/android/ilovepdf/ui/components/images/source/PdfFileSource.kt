package com.android.ilovepdf.ui.components.images.source

import java.io.File

/**
 * Source for PDF files
 */
data class PdfFileSource(
    val file: File,
    val page: Int = 0,
    val lastModified: Long = file.lastModified(),
    val fileSize: Long = file.length()
) : ImageSource

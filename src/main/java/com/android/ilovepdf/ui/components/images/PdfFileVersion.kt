package com.android.ilovepdf.ui.components.images

/**
 * What identifies one version of a PDF on disk, so its thumbnail is rebuilt when it changes.
 */
data class PdfFileVersion(
    val lastModified: Long,
    val fileSize: Long,
)

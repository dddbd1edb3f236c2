package com.android.ilovepdf.lib.models

/**
 * password may be null; paths are stored as given, without checks.
 */
data class PdfProperties(
    val inputPath: String,
    val outputPath: String,
    val password: String?
)

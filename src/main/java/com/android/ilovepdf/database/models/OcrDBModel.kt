/*
 * Immutable pairing of a path string with its OCR text.
 */
package com.android.ilovepdf.database.models

data class OcrDBModel(
    val path: String,
    val ocr: String
)

/*
 * Uppercase labels; the three GOOGLE_ entries contain a space.
 */
package com.android.common.utils

enum class PdfExtension(val extension: String) {
    PDF("PDF"),
    GOOGLE_DOCS("GOOGLE DOCS"),
    GOOGLE_SHEETS("GOOGLE SHEETS"),
    GOOGLE_SLIDES("GOOGLE SLIDES"),
}

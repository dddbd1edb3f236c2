/*
 * Pairs each PDF-style source label with the icon it shows; all four entries use the same PDF
 * drawable.
 */
package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

enum class PdfExtension(val extension: String, val resource:Int) {
    PDF("PDF", R.drawable.ic_files_pdf),
    GOOGLE_DOCS("GOOGLE DOCS", R.drawable.ic_files_pdf),
    GOOGLE_SHEETS("GOOGLE SHEETS", R.drawable.ic_files_pdf),
    GOOGLE_SLIDES("GOOGLE SLIDES", R.drawable.ic_files_pdf)
}

package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

/**
 * Pairs each upper-case extension with the drawable shown for it.
 */
enum class WordExtensions(val extension: String, val resource: Int) {
    DOCX("DOCX", R.drawable.ic_files_docx),
    ODT("ODT", R.drawable.ic_files_odt),
    DOC("DOC", R.drawable.ic_files_doc),
    SXW("SXW", R.drawable.ic_files_sxw)
}

/*
 * Lists word-processing formats, each paired with its upper-case extension string written without
 * a dot.
 */
package com.android.common.utils

enum class WordExtensions(val extension: String) {
    DOCX("DOCX"), ODT("ODT"), DOC("DOC"), SXW("SXW")
}

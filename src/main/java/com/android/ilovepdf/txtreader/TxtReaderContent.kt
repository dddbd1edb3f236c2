/*
 * Carries the loaded text with its display name, an optional shareable path and a scroll flag.
 */
package com.android.ilovepdf.txtreader

data class TxtReaderContent(
    val fileName: String,
    val text: String,
    val shareablePath: String?,
    val scrollDown: Boolean
)

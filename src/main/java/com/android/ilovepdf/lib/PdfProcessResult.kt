package com.android.ilovepdf.lib

/**
 * Outcome of one native PDF operation.
 */
sealed class PdfProcessResult {
    data object Success : PdfProcessResult()
    data object MissingPassword : PdfProcessResult()
    data object WrongPassword : PdfProcessResult()
    data class Error(val message: String?, val code: Int? = null) : PdfProcessResult()
}

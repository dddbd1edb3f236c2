/*
 * Maps the four PDF conversion tools to short export-target labels and gives null for any other
 * tool.
 */
@file:JvmName("PdfReaderViewModelKt")

package com.android.ilovepdf.presentation.viewmodel

import com.android.ilovepdf.presentation.tools.Tools

internal val Tools.pdfExportTarget: String? get() =

    when (this) {
        Tools.PdfToImage -> "image"
        Tools.PdfToWord -> "word"
        Tools.PdfToExcel -> "excel"
        Tools.PdfToPowerpoint -> "ppt"
        else -> null
    }

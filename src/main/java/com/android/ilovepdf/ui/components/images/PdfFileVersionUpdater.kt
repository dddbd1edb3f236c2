/*
 * Reads a PDF file's version on the IO dispatcher, then writes it into Compose state back on the
 * caller's context.
 */
package com.android.ilovepdf.ui.components.images

import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updatePdfFileVersion(file: File, pdfFileVersion: MutableState<PdfFileVersion>) {
    val version = withContext(Dispatchers.IO) {
        readPdfFileVersion(file)
    }
    pdfFileVersion.value = version
}

/*
 * Declares suspendable OCR PDF generation, optionally merged, that streams progress, errors and a
 * completion event carrying the download path.
 */
package com.android.ilovepdf.presentation.tools.ocr

import kotlinx.coroutines.flow.Flow

interface GeneratePDFWithOCRTask {
    suspend fun generatePDFsWithOCR(paths: List<String>, languages: List<String>, downloadPath: String?, merge: Boolean, outputFileName: String?): Flow<Event>

    sealed class Event{
        data class Progress(val progress: Int): Event()
        data class OnError(val exception: Exception): Event()
        data class Completed(val downloadPath: String): Event()
    }
}

/*
 * Declares suspendable text extraction that reports its work as a Flow of events: progress,
 * errors, per-page text, and the final list of texts.
 */
package com.android.ilovepdf.presentation.tools.ocr

import kotlinx.coroutines.flow.Flow

interface ExtractTextTask {
    suspend fun extractText(paths: List<String>, passwords: Map<String, String?> = emptyMap()): Flow<ExtractTexEvent>

    sealed class ExtractTexEvent {
        data class Progress(val progress: Int): ExtractTexEvent()
        data class Error(val exception: Exception): ExtractTexEvent()
        data class ExtractionCompleted(val texts: List<String>): ExtractTexEvent()
        data class PageCompleted(val path: String, val text: String): ExtractTexEvent()
    }
}

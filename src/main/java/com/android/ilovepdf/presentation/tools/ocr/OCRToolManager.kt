/*
 * Declares the entry point that runs OCR for the given params and emits task results as a Flow.
 */
package com.android.ilovepdf.presentation.tools.ocr

import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlinx.coroutines.flow.Flow

interface OCRToolManager {
    suspend fun performOCR(
        params: OCRToolInternalParams
    ): Flow<out TaskResult>
}

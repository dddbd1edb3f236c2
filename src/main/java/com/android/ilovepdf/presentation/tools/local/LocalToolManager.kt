/*
 * Contract for running tools locally, either generically with streamed results or as PDF creation.
 */
package com.android.ilovepdf.presentation.tools.local

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlinx.coroutines.flow.Flow

interface LocalToolManager {
    suspend fun executeTool(tool: Tools, params: Params): Flow<TaskResult>

    /**
     * Returns only a success flag, unlike the streamed results of executeTool.
     */
    suspend fun createPdf(params: CreatePdfParams): Boolean
}

/*
 * Runs OCR on the params' files and reports it as a flow: a processing status and progress, then
 * either an error, or the text stored under the first path followed by that path and a finished
 * event.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context
import com.android.data.utils.FileNameUtil
import com.android.domain.usecases.StoreOCRUseCase
import com.android.ilovepdf.extensions.safeOffer
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.OcrManager
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class OcrLocalTask(
    context: Context,
    fileNameUtil: FileNameUtil,
    private val ocrManager: OcrManager,
    private val storeOCRUseCase: StoreOCRUseCase,

    ) : LocalTask(context, fileNameUtil) {
    override val type: Tools.Ocr = Tools.Ocr

    private lateinit var currentParams: BasicParams
    override suspend fun executeTask(params: Params): Flow<TaskResult> = callbackFlow {
        // Params must be a BasicParams, or this cast throws before anything is emitted.
        this@OcrLocalTask.currentParams = params as BasicParams
        safeOffer(TaskResult.TaskStatus(Status.PROCESSING))

        var failed = false
        val text = ocrManager.recognizeText(currentParams.filePaths, { progress ->
            safeOffer(TaskResult.TaskProgress(progress))
        }, { e ->
            failed = true
            safeOffer(TaskResult.Error(e))
            close()
        })
        // The error callback has already emitted the error and closed the channel, so only waiting
        // for the close remains.
        if (failed) {
            awaitClose()
            return@callbackFlow
        }
        // The text is stored under the first path only, even when several files were recognized.
        storeOCRUseCase.execute(params.filePaths[0], text)
        safeOffer(TaskResult.DownloadedPath(params.filePaths[0]))

        delay(500)
        safeOffer(TaskResult.TaskFinished)

        // callbackFlow needs awaitClose before the block ends, and closing first lets it return at
        // once.
        close()
        awaitClose()

    }


}

/*
 * Runs the download stage of a task flow. It checks that the context holds a task, a server URL
 * and an output file name, then builds the download URL and parameters. It collects the download
 * manager's results and turns each one into a status, progress or result event on the emitter. It
 * returns Continue only when a Downloaded result arrived and no error was recorded. A missing
 * input, a reported error, or a flow that ends without completing emits an Error and returns Stop.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow.steps

import com.solsatro.ilovepdfsdk.domain.taskflow.TaskContext
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStep
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStepEmitter
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStepResult
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.domain.utils.DownloadResult
import com.solsatro.ilovepdfsdk.domain.utils.UrlUtils
import com.solsatro.ilovepdfsdk.params.DownloadParams
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult

internal class DownloadTaskStep(
    private val downloadManager: DownloadManager
) : TaskStep {

    override val progressWeight: Int = 20

    override suspend fun execute(context: TaskContext, emitter: TaskStepEmitter): TaskStepResult {
        val task = context.params.task
        val serverUrl = context.params.serverUrl
        val fileName = context.downloadFileName
        // All three values are required; if any is missing, the step stops before any DOWNLOADING
        // status is set or any download starts.
        if (task == null || serverUrl == null || fileName == null) {
            emitter.emit(TaskResult.Error(IllegalStateException("The task is missing download information")))
            return TaskStepResult.Stop
        }

        emitter.status(Status.DOWNLOADING)
        val url = UrlUtils.getDownloadUrl(serverUrl, task)
        val downloadParams = DownloadParams(
            url = url,
            fileName = fileName,
            targetFolder = context.params.downloadPath
        )

        // The collect lambda cannot return from execute, so outcomes are recorded here and checked
        // after the flow completes.
        var downloadError: Exception? = null
        var isDownloaded = false
        downloadManager.downloadFile(downloadParams).collect { result ->
            when (result) {
                is DownloadResult.DownloadedPath -> emitter.emit(TaskResult.DownloadedPath(result.path))
                is DownloadResult.Downloaded -> {
                    // TaskFinished is sent as soon as Downloaded arrives, even if a later Error in
                    // the same flow makes the step return Stop.
                    isDownloaded = true
                    emitter.status(Status.DOWNLOADED)
                    emitter.progress(100)
                    emitter.emit(TaskResult.TaskFinished)
                }
                is DownloadResult.Error -> downloadError = result.exception
                is DownloadResult.Progress -> emitter.progress(result.progress)
            }
        }

        // This local copy lets the compiler smart-cast the captured var to non-null.
        val error = downloadError
        if (error != null) {
            emitter.emit(TaskResult.Error(error))
            return TaskStepResult.Stop
        }
        // A flow that ends with neither Downloaded nor Error reaches the else branch.
        return if (isDownloaded) {
            TaskStepResult.Continue
        } else {
            emitter.emit(TaskResult.Error(IllegalStateException("The task output could not be downloaded")))
            TaskStepResult.Stop
        }
    }
}

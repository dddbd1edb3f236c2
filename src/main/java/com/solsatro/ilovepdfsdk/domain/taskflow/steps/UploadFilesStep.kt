/*
 * Uploads a new task's input files through UploadManager as one step of a task flow, passing
 * upload progress and status to the emitter. It runs only when the context asks for a new task,
 * and it needs the task, server URL and files. Any upload error, or a flow that ends without the
 * all-uploaded signal, emits an error and stops the flow; otherwise it reports UPLOADED at
 * progress 100 and continues.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow.steps

import com.solsatro.ilovepdfsdk.domain.taskflow.TaskContext
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStep
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStepEmitter
import com.solsatro.ilovepdfsdk.domain.taskflow.TaskStepResult
import com.solsatro.ilovepdfsdk.domain.utils.UploadManager
import com.solsatro.ilovepdfsdk.domain.utils.UploadResult
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult

internal class UploadFilesStep(private val uploadManager: UploadManager) : TaskStep {
    override val progressWeight: Int = 50

    override fun shouldExecute(context: TaskContext): Boolean {
        return context.shouldStartNewTask
    }

    override suspend fun execute(context: TaskContext, emitter: TaskStepEmitter): TaskStepResult {
        val task = context.params.task
        val serverUrl = context.params.serverUrl
        val files = context.params.files
        if (task == null || serverUrl == null || files == null) {
            emitter.emit(TaskResult.Error(IllegalStateException("The task is missing upload information")))
            return TaskStepResult.Stop
        }

        emitter.status(Status.UPLOADING)

        var allFilesUploaded = false
        var uploadError: Exception? = null

        // collect suspends until the upload flow completes, so the checks below see the final
        // outcome; a later error overwrites an earlier one.
        uploadManager.uploadFiles(task, serverUrl, files).collect { result ->
            when (result) {
                is UploadResult.FileUploaded -> Unit
                UploadResult.AllFilesUploaded -> allFilesUploaded = true
                is UploadResult.Error -> uploadError = result.exception
                is UploadResult.UploadProgress -> emitter.progress(result.progress)
            }
        }

        // An error wins even if AllFilesUploaded was also received.
        uploadError?.let {
            emitter.emit(TaskResult.Error(it))
            return TaskStepResult.Stop
        }

        if (!allFilesUploaded) {
            emitter.emit(TaskResult.Error(IllegalStateException("The task input files could not be uploaded")))
            return TaskStepResult.Stop
        }

        emitter.status(Status.UPLOADED)
        emitter.progress(100)

        return TaskStepResult.Continue
    }
}

/*
 * Runs one PDF tool job as a cold Flow of TaskResult events: it starts a server task, uploads the
 * files, asks the server to process them, then downloads the output. execute stores the flow's
 * collector and the params, and every later step emits status, progress and errors through that
 * shared collector while writing the task id and server into currentParams. Each step calls the
 * next directly, so the whole chain runs inside one collection of the flow. If the params already
 * hold a server URL, starting and uploading are skipped. currentStep sets overall progress on an
 * eight-step scale.
 */
package com.solsatro.ilovepdfsdk.domain.usecases

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.models.TaskDomainModel
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.domain.utils.DownloadResult
import com.solsatro.ilovepdfsdk.domain.utils.ProgressUtil
import com.solsatro.ilovepdfsdk.domain.utils.UploadManager
import com.solsatro.ilovepdfsdk.domain.utils.UploadResult
import com.solsatro.ilovepdfsdk.domain.utils.UrlUtils
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import com.solsatro.ilovepdfsdk.models.TaskStatus
import com.solsatro.ilovepdfsdk.params.DownloadParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.Tool

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

internal abstract class Task(
    private val repository: ILovePDFRepository, private val downloadManager: DownloadManager
) {

    companion object {
        /**
         * Step indices on the NUMBER_OF_STEPS scale; UPLOADING shares 0 with STARTED and
         * PROCESSING shares 4 with UPLOADED, so each pair reports the same base progress.
         */
        private const val NUMBER_OF_STEPS = 8
        private const val STARTED = 0
        private const val UPLOADING = 0

        const val UPLOADED = 4

        private const val PROCESSING = 4
        private const val PROCESSED = 6
        private const val DOWNLOADING = 7
        private const val DOWNLOADED = 8
    }

    abstract val tool: Tool

    protected lateinit var currentParams: Params

    /**
     * Set only inside execute, so any post call made before execute runs throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var flowCollector: FlowCollector<TaskResult>
    protected val uploadManager = UploadManager(repository)
    /**
     * Appended to on every execute and never cleared, so reusing one instance makes the list grow.
     */
    private var filePaths: MutableList<String> = mutableListOf()
    /**
     * Stays -1 until a step starts; getStepProgress and setupProgress read it, so each step sets
     * it before reporting progress.
     */
    protected var currentStep = -1

    /**
     * Nothing runs until the flow is collected; keeping the builder's collector lets the helpers
     * emit from inside the same coroutine.
     */
    suspend fun execute(params: Params): Flow<TaskResult> = flow {
        flowCollector = this
        currentParams = params
        currentParams.tool = tool.value
        filePaths.addAll(params.filePaths)

        // PasswordNeeded hands back currentParams with task and serverUrl already filled in, so
        // calling execute again with them resumes at processing.
        if (shouldStartNewTask()) {
            startTask()
        } else {
            processTask()
        }
    }

    private fun shouldStartNewTask(): Boolean {
        return currentParams.serverUrl == null
    }

    private suspend fun startTask() {
        repository.startTask(tool.value).collect { result ->
            when (result) {
                is DomainResult.Success -> {
                    // Each Success runs the rest of the job inside this collect lambda.
                    onTaskStarted(result.data)
                }

                is DomainResult.Error -> {
                    postError(result.exception)
                }

                else -> {}
            }
        }
    }

    /**
     * The task id and server must be stored before uploading, because the upload, process and
     * download URLs read them with !!.
     */
    private suspend fun onTaskStarted(task: TaskDomainModel) {
        currentParams.task = task.taskId
        currentParams.serverUrl = task.server
        currentParams.tool = tool.value
        postStatus(Status.STARTED)
        currentStep = STARTED
        setupProgress(getStepProgress())
        uploadFiles()
    }

    private suspend fun uploadFiles() {
        currentStep = UPLOADING
        postStatus(Status.UPLOADING)
        // The !! calls throw a NullPointerException if task, server or files is null.
        uploadManager.uploadFiles(
            task = currentParams.task!!,
            server = currentParams.serverUrl!!,
            files = currentParams.files!!
        ).collect { result ->
            when (result) {
                is UploadResult.FileUploaded -> {}

                is UploadResult.AllFilesUploaded -> {
                    onAllFilesUploaded()
                }

                is UploadResult.Error -> {
                    postError(result.exception)
                }

                is UploadResult.UploadProgress -> {
                    setupProgress(result.progress)
                }
            }
        }
    }

    /**
     * Open so a subclass can add work after the upload; an override that never reaches processTask
     * ends the job there.
     */
    open suspend fun onAllFilesUploaded() {
        currentStep = UPLOADED
        postStatus(Status.UPLOADED)
        setupProgress(getStepProgress())
        processTask()
    }

    protected suspend fun processTask() {
        postStatus(Status.PROCESSING)
        currentStep = PROCESSING
        setupProgress(getStepProgress())
        val urlToProcess =
            UrlUtils.getCompleteUrl(currentParams.serverUrl!!, "process")

        // A single result, not a flow; a result that is neither Success nor Error emits nothing
        // and the flow completes.
        val result = repository.processTask(urlToProcess, currentParams)
        if (result is DomainResult.Success) {
            handleTaskStatus(result.data)
        } else if (result is DomainResult.Error) {
            handleProcessingError(result.exception)
        }
    }

    private suspend fun handleTaskStatus(status: TaskStatus) {
        postStatus(Status.PROCESSED)
        currentStep = PROCESSED
        setupProgress(getStepProgress())
        // Only these two status strings count as success; any other value becomes an Error
        // carrying that string.
        when (status.status) {
            "TaskSuccessWithWarnings", "TaskSuccess" -> {
                postReadyToDownload(status.downloadFileName)
            }

            else -> {
                val error = Exception("Error processing task: ${status.status}")
                postError(error)
            }
        }
    }

    /**
     * No step progress is posted on entering DOWNLOADING; download progress events are scaled with
     * currentStep 7, whose base is 7 * 100 / 8 = 87 by integer division.
     */
    private suspend fun postReadyToDownload(downloadFileName: String) {
        postStatus(Status.DOWNLOADING)
        currentStep = DOWNLOADING
        val downloadUrl =
            UrlUtils.getDownloadUrl(currentParams.serverUrl!!, currentParams.task!!)
        val downloadParams = DownloadParams(
            url = downloadUrl,
            fileName = downloadFileName,
            targetFolder = currentParams.downloadPath
        )
        downloadManager.downloadFile(downloadParams).collect { result ->
            onDownloadResult(result)
        }
    }

    private suspend fun onDownloadResult(result: DownloadResult) {
        when (result) {
            is DownloadResult.Downloaded -> {
                postStatus(Status.DOWNLOADED)
                currentStep = DOWNLOADED
                // 100 with currentStep 8 reports the job as complete before TaskFinished is
                // emitted.
                setupProgress(100)
                postTaskFinished()
            }

            is DownloadResult.Error -> {
                postError(result.exception)
            }

            is DownloadResult.Progress -> {
                setupProgress(result.progress)
            }

            is DownloadResult.DownloadedPath -> {
                postDownloadedPath(result.path)
            }
        }
    }

    private suspend fun handleProcessingError(error: Exception) {
        // A missing password is not reported as an error, so the caller can supply one and call
        // execute again.
        if (error is PasswordNeededException) {
            postPasswordNeeded()
        } else {
            postError(error)
        }
    }

    protected suspend fun postStatus(status: Status) {
        flowCollector.emit(TaskResult.TaskStatus(status))
    }

    protected suspend fun postError(error: Exception) {
        flowCollector.emit(TaskResult.Error(error))
    }

    private suspend fun postTaskFinished() {
        flowCollector.emit(TaskResult.TaskFinished)
    }

    private suspend fun postPasswordNeeded() {
        flowCollector.emit(TaskResult.PasswordNeeded(currentParams))
    }

    /**
     * Integer division: UPLOADED 4 gives 400 / 8 = 50, PROCESSED 6 gives 75, and STARTED 0 gives
     * 0.
     */
    private fun getStepProgress(): Int = currentStep * 100 / NUMBER_OF_STEPS

    private suspend fun setupProgress(progress: Int) {
        // Combines a progress value within the current step with the step index to give the
        // overall progress.
        val totalProgress = ProgressUtil.getTotalProgress(progress, currentStep, NUMBER_OF_STEPS)
        postProgress(totalProgress)
    }

    private suspend fun postProgress(progress: Int) {
        flowCollector.emit(TaskResult.TaskProgress(progress))
    }

    private suspend fun postDownloadedPath(path: String) {
        flowCollector.emit(TaskResult.DownloadedPath(path))
    }

    private fun getDownloadName(defaultFileName: String) {}
}

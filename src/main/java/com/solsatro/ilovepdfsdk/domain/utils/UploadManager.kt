/*
 * Uploads local files one after another to a task's upload endpoint and turns the repository
 * results into one stream of upload events. uploadFiles returns a cold flow. Each time it is
 * collected, it resets the error text, the URL and the task id, then stores its collector, which
 * every post helper emits through. Each file's results update that file object, add to the error
 * text or emit scaled progress. After the last file, the batch ends in success only if every file
 * received a server name.
 */
package com.solsatro.ilovepdfsdk.domain.utils

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.params.CloudFileData
import com.solsatro.ilovepdfsdk.params.File
import com.solsatro.ilovepdfsdk.params.UploadCloudFileParams
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

internal class UploadManager(private val repository: ILovePDFRepository) {

    /**
     * Holds the stack traces of failed uploads from one collection; it is cleared each time
     * collection starts.
     */
    private var errorStack = ""
    private lateinit var url: String
    private lateinit var taskId: String

    /**
     * Set only inside the flow builder, so the emit helpers throw if they are called before
     * collection starts.
     */
    private lateinit var flowCollector: FlowCollector<UploadResult<String>>

    suspend fun uploadFiles(task: String, server: String, files: List<File>): Flow<UploadResult<String>> {
        return flow {
            flowCollector = this
            errorStack = ""
            url = UrlUtils.getCompleteUrl(server, "upload")
            taskId = task
            startUpload(files)
        }
    }

    private suspend fun startUpload(files: List<File>) {
        // Uploads run one at a time: each file's flow is collected to completion before the next
        // file starts.
        files.forEachIndexed { index, file ->
            val uploadFlow = repository.uploadFileWithProgress(url, taskId, file.path!!)
            uploadFlow.collect { result ->
                onFileUploaded(file, result, index, files.size)
            }
        }
        // Only a success result sets serverFileName, so a file left with a null name makes the
        // whole batch an error carrying every collected trace.
        if (uploadedFilesHaveAllProperties(files))
            postAllFilesUploaded()
        else
            postError(IOException("Error uploading files, this is the stack: $errorStack"))
    }

    private fun uploadedFilesHaveAllProperties(files: List<File>) =
        files.firstOrNull { it.serverFileName == null } == null

    private suspend fun uploadFile(filePath: String) = repository.uploadFile(url, taskId, filePath)


    /**
     * currentProcess is the zero-based file index, so file 1 of 3 at 60 percent reports
     * (60+100)/3=53.
     */
    private suspend fun onFileUploaded(file: File, result: DomainResult<String>, currentProcess: Int, numberOfFiles: Int) {
        when (result) {
            is DomainResult.Success -> setupFileProperties(file, result.data)
            is DomainResult.Error -> addErrorToStack(result.exception)
            is DomainResult.Progress -> postProgress(getRealProgress(result.progress, currentProcess, numberOfFiles))
        }
    }

    private suspend fun setupFileProperties(file: File, serverFileName: String) {
        // Mutates the caller's File objects in place; the final check reads these fields.
        file.fileName = FileUtils.getFileName(file.path!!)
        file.serverFileName = serverFileName
        flowCollector.emit(UploadResult.FileUploaded(serverFileName))
    }


    private suspend fun postAllFilesUploaded() {
        flowCollector.emit(UploadResult.AllFilesUploaded)

    }

    private suspend fun postError(error: Exception) {
        flowCollector.emit(UploadResult.Error(error))

    }

    private suspend fun postProgress(progress: Int) {
        flowCollector.emit(UploadResult.UploadProgress(progress))
    }

    private fun getRealProgress(progress: Int, currentProcess: Int, numberOfFiles: Int) =
        ProgressUtil.getTotalProgress(progress, currentProcess, numberOfFiles)

    private fun addErrorToStack(error: Exception) {
        errorStack += "\n ${error.stackTraceToString()}"
    }

    private fun getDriveUploadParams(task: String, data: CloudFileData.Drive) = UploadCloudFileParams(
        task,
        data.fileId,
        data.cloudName,
        data.mail
    )

    private fun getDropboxUploadParams(task: String, data: CloudFileData.Dropbox) = UploadCloudFileParams(
        task,
        data.fileId,
        data.cloudName,
        null,
        data.dropboxToken
    )
}

/*
 * Wraps the remote PDF service API. Each operation calls apiService, passes the response through
 * handleApiResponse from the RemoteDataSource base, and turns the result into a DataResult with
 * the mapper. Any exception is caught and returned as DataResult.Error, so callers get failures as
 * values, not as throws. Uploads are built as multipart requests with a "file" part holding the
 * file bytes and a plain-text part holding the task id. The progress variant feeds the file body's
 * progress callbacks into a callbackFlow, which it closes after the final result or an error.
 */
package com.solsatro.ilovepdfsdk.data.datasource.remote

import com.solsatro.ilovepdfsdk.api.ILovePDFApiService
import com.solsatro.ilovepdfsdk.data.ILovePDFDataSource
import com.solsatro.ilovepdfsdk.data.datasource.mapper.TaskMapper
import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.data.models.TaskDataModel
import com.solsatro.ilovepdfsdk.domain.utils.UploadWithProgressRequestBody
import com.solsatro.ilovepdfsdk.exception.ProcessErrorException
import com.solsatro.ilovepdfsdk.extensions.safeOffer
import com.solsatro.ilovepdfsdk.models.TaskStatus
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.UploadCloudFileParams
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class RemoteILovePDFDataSource(
    private val apiService: ILovePDFApiService,
    private val mapper: TaskMapper
) : RemoteDataSource(), ILovePDFDataSource {

    /**
     * The API call and mapping run as soon as startTask is called, not when the flow is collected.
     * The returned flow only emits the result that is already computed, or the caught error.
     */
    override suspend fun startTask(task: String): Flow<DataResult<TaskDataModel>> {
        return try {
            val apiTaskResponse = handleApiResponse(apiService.startTask(task))
            val taskDataModel = mapper.mapApiTaskToData(apiTaskResponse)
            return flow { emit(taskDataModel) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

    override suspend fun uploadFile(
        serverUrl: String,
        taskId: String,
        filePath: String
    ): DataResult<String> {
        return try {
            val file = createFilePart(filePath)
            val taskBody = createTaskPart(taskId)
            val apiUploadResult = handleApiResponse(apiService.uploadFile(serverUrl, taskBody, file))
            return mapper.mapApiUploadResultToDataResult(apiUploadResult)
        } catch (e: Exception) {
            DataResult.Error(e)
        }
    }

    override suspend fun uploadFile(
        serverUrl: String,
        params: UploadCloudFileParams
    ): DataResult<String> {
        return try {
            val apiUploadResult = handleApiResponse(apiService.uploadFile(serverUrl, params))
            return mapper.mapApiUploadResultToDataResult(apiUploadResult)
        } catch (exception: Exception) {
            DataResult.Error(exception)
        }
    }

    override suspend fun uploadFileWithProgress(
        serverUrl: String,
        taskId: String,
        filePath: String
    ): Flow<DataResult<String>> {
        return callbackFlow {
            try {
                // The callbacks are not suspend functions, so they use safeOffer instead of send
                // to push progress and errors into the channel.
                val file = createFilePartWithProgress(filePath, object :
                    UploadWithProgressRequestBody.UploadFileCallback {
                    override fun onProgress(progress: Int) {
                        safeOffer(DataResult.Progress(progress))
                    }

                    override fun onError(exception: Exception) {
                        safeOffer(DataResult.Error(exception))
                    }
                })

                val taskBody = createTaskPart(taskId)
                val apiUploadResult = handleApiResponse(apiService.uploadFile(serverUrl, taskBody, file))
                val dataResult = mapper.mapApiUploadResultToDataResult(apiUploadResult)
                // Sent, not offered: a full buffer (a body sent twice after a 401 gives twice the
                // progress values) would drop the result.
                send(dataResult)
                close()
            } catch (exception: Exception) {
                // If the channel is already closed, the error is not offered. Both paths end with
                // close(), so a collector's flow finishes instead of hanging.
                if (!isClosedForSend) {
                    safeOffer(DataResult.Error(exception))
                }
                close()
            }
        }
    }

    /**
     * This builds the same "file" form part as createFilePart. Its body type also reports upload
     * progress and write errors to the callback.
     */
    private fun createFilePartWithProgress(
        path: String,
        callback: UploadWithProgressRequestBody.UploadFileCallback
    ): MultipartBody.Part {
        val file = File(path)
        val body = UploadWithProgressRequestBody("application/octet-stream", file, callback)
        return MultipartBody.Part.createFormData("file", file.name, body)
    }

    /**
     * The file is not checked here. A missing or unreadable path fails only when the body is
     * written during the request, which still happens inside the caller's try block.
     */
    private fun createFilePart(path: String): MultipartBody.Part {
        val file = File(path)
        val requestFile = RequestBody.create(
            "application/octet-stream".toMediaType(),
            file
        )
        return MultipartBody.Part.createFormData("file", file.name, requestFile)
    }

    /**
     * The task id goes into the request as a plain-text part. uploadFile passes it to the API next
     * to the file part.
     */
    private fun createTaskPart(taskId: String): RequestBody {
        return RequestBody.create(
            "text/plain".toMediaType(),
            taskId
        )
    }

    override suspend fun processTask(url: String, params: Params): DataResult<TaskStatus> {
        return try {
            val apiTaskStatusResult = handleApiResponse(apiService.processTask(url, params))
            mapper.mapApiTaskStatusToDataResult(apiTaskStatusResult)
        } catch (exception: Exception) {
            // Every failure here, including API errors from handleApiResponse, becomes a
            // ProcessErrorException. Its message is the original exception's full stack trace
            // text, so the original exception type is not kept.
            DataResult.Error(ProcessErrorException(exception.stackTraceToString()))
        }
    }

}

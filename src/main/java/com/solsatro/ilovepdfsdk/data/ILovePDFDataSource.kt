/*
 * Declares the remote task steps: starting a task by name, uploading files to a server URL, and
 * processing with Params into a TaskStatus.
 */
package com.solsatro.ilovepdfsdk.data

import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.data.models.TaskDataModel
import com.solsatro.ilovepdfsdk.models.TaskStatus
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.UploadCloudFileParams

import kotlinx.coroutines.flow.Flow

internal interface ILovePDFDataSource {

    suspend fun startTask(task: String): Flow<DataResult<TaskDataModel>>

    /**
     * Takes cloud file parameters rather than a task id and local path.
     */
    suspend fun uploadFile(
        serverUrl: String,
        params: UploadCloudFileParams
    ): DataResult<String>

    suspend fun uploadFile(
        serverUrl: String,
        taskId: String,
        filePath: String,
    ): DataResult<String>

    /**
     * Same inputs as the path upload, but results arrive as a Flow.
     */
    suspend fun uploadFileWithProgress(
        serverUrl: String,
        taskId: String,
        filePath: String,
    ): Flow<DataResult<String>>

    suspend fun processTask(url: String, params: Params): DataResult<TaskStatus>
}

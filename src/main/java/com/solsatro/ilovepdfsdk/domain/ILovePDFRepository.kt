package com.solsatro.ilovepdfsdk.domain

import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.models.TaskDomainModel
import com.solsatro.ilovepdfsdk.models.TaskStatus
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.UploadCloudFileParams
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for ILovePDF operations.
 *
 * Defines the contract for all file and task processing operations in the domain layer. Methods handle file uploads,
 * task lifecycle management, and interaction with the ILovePDF API using only domain models and results.
 */
internal interface ILovePDFRepository {

    /**
     * Starts a task of the specified type on the ILovePDF API.
     *
     * @param task The type of task to start
     * @return Flow of Domain result containing the task response or error
     */
    suspend fun startTask(task: String): Flow<DomainResult<TaskDomainModel>>

    /**
     * Uploads a file to the specified server for processing.
     *
     * This function returns a Flow of progress updates
     * during the upload process.
     *
     * @param url The server URL to upload the file to
     * @param taskId The ID of the current task
     * @param filePath The file to upload (either a URI or file path)
     * @return Flow of Domain result with the server file name or error
     */
    suspend fun uploadFileWithProgress(
        url: String,
        taskId: String,
        filePath: String
    ): Flow<DomainResult<String>>
    
    /**
     * Uploads a file to the specified server for processing.
     * 
     * @param url The server URL to upload the file to
     * @param taskId The ID of the current task
     * @param filePath The file to upload (either a URI or file path)
     * @return Domain result with the server file name or error
     */
    suspend fun uploadFile(url: String, taskId: String, filePath: String): DomainResult<String>
    
    /**
     * Uploads a file from a cloud storage service to the specified server.
     * 
     * @param url The server URL to upload the file to
     * @param params The parameters for the cloud file upload
     * @return Domain result with the server file name or error
     */
    suspend fun uploadFile(url: String, params: UploadCloudFileParams): DomainResult<String>

    /**
     * Processes a task with the specified parameters.
     *
     * @param url The server where the task was started
     * @param params The task parameters including files and task settings
     * @return Domain result with the task status or error
     */
    suspend fun processTask(url: String, params: Params): DomainResult<TaskStatus>
}

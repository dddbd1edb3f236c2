/*
 * Turns data-source results into domain results by handing each call to the data source and
 * converting its output with the mapper. Flow-returning calls convert each emitted value as the
 * flow is collected, while single-result calls convert once after the suspend call returns. The
 * class holds no state beyond its two injected collaborators.
 */
package com.solsatro.ilovepdfsdk.domain.repository

import com.solsatro.ilovepdfsdk.data.ILovePDFDataSource
import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.models.TaskDomainModel
import com.solsatro.ilovepdfsdk.domain.repository.mapper.TaskMapper
import com.solsatro.ilovepdfsdk.models.TaskStatus
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.UploadCloudFileParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class ILovePDFRepositoryImpl(
    private val dataSource: ILovePDFDataSource,
    private val mapper: TaskMapper
) : ILovePDFRepository {

    override suspend fun startTask(task: String): Flow<DomainResult<TaskDomainModel>> {
        // The map runs lazily, so no conversion happens until a caller collects the returned flow.
        return dataSource.startTask(task).map { result ->
            mapper.mapApiTaskToData(result)
        }
    }

    override suspend fun uploadFile(
        url: String,
        taskId: String,
        filePath: String
    ): DomainResult<String> {
        val result = dataSource.uploadFile(url, taskId, filePath)
        // Both upload overloads share this conversion, so local and cloud uploads give callers the
        // same result shape.
        return mapper.mapApiFileToData(result)
    }

    override suspend fun uploadFile(url: String, params: UploadCloudFileParams): DomainResult<String> {
        val result = dataSource.uploadFile(url, params)
        return mapper.mapApiFileToData(result)
    }

    override suspend fun uploadFileWithProgress(
        url: String,
        taskId: String,
        filePath: String
    ): Flow<DomainResult<String>> {
        // Every emission, not only the last, goes through the mapper, so each progress update
        // reaches callers already converted.
        return dataSource.uploadFileWithProgress(url, taskId, filePath)
            .map { result ->
                mapper.mapApiFileToData(result)
            }
    }

    override suspend fun processTask(url: String, params: Params): DomainResult<TaskStatus> {
        val result = dataSource.processTask(url, params)
        // Process results use a separate status mapping rather than the task mapping used for
        // starting tasks.
        return mapper.mapDataStatusToDomain(result)
    }
}

/*
 * Gives the domain layer cloud file operations by delegating them to CloudFileDataSource: listing
 * sites, paging files, uploading, downloading, creating folders, deleting and updating. Only
 * createFolder reshapes its result. Every other method returns the source's Result unchanged, so
 * all error handling happens in the source.
 */
package com.android.data.repository

import com.android.common.models.CloudFile
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileSite
import com.android.common.models.Page
import com.android.common.models.Result
import com.android.data.datasource.CloudFileDataSource
import com.android.domain.CloudFileRepository

/**
 * Hands every call to the cloud data source of the selected account.
 */
class CloudFileRepositoryImpl(
    private val dataSource: CloudFileDataSource
) : CloudFileRepository {

    override suspend fun getFileSites(): Result<List<FileSite>> = dataSource.getFileSites()

    /**
     * Null arguments are passed on as they are; the source decides what a missing parent, page or
     * size means.
     */
    override suspend fun getFiles(parentId: String?, nextPage: String?, pageSize: Int?): Result<Page<String, CloudFile>> =
        dataSource.getFiles(parentId, nextPage, pageSize)

    /**
     * A null isCopy is passed on unchanged.
     */
    override suspend fun uploadFile(parentId: String, localPath: String, isCopy: Boolean?): Result<Unit> =
        dataSource.uploadFile(parentId, localPath, isCopy)

    /**
     * The returned string comes from the source and is not read here.
     */
    override suspend fun downloadFile(fileId: String, name: String, destPath: String): Result<String> =
        dataSource.downloadFile(fileId, name, destPath)

    override suspend fun downloadFolder(fileId: String, name: String, destPath: String): Result<String> =
        dataSource.downloadFolder(fileId, name, destPath)

    /**
     * The created folder is not passed on; only success or the error is.
     */
    override suspend fun createFolder(parentId: String?, name: String): Result<Unit> =
        when (val result = dataSource.createFolder(parentId, name)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> result
        }

    override suspend fun deleteFile(fileId: String): Result<Unit> = dataSource.deleteFile(fileId)

    /**
     * The arguments reach the source in the same order, with the mime type first.
     */
    override suspend fun transformAndDownload(
        transformMimeType: String,
        fileId: String,
        name: String,
        destPath: String,
    ): Result<String> = dataSource.transformAndDownload(transformMimeType, fileId, name, destPath)

    /**
     * The whole params object goes to the source without being read.
     */
    override suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit> = dataSource.updateFile(updateParams)
}

/*
 * Declares suspending operations on a remote file store, and each reports success or failure
 * through Result. Listing works in pages: getFiles returns a Page keyed by String and takes an
 * optional String nextPage. Some operations have default bodies, so an implementation may leave
 * them out.
 */
package com.android.data.filemanager

import com.android.common.models.CloudFile
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileSite
import com.android.common.models.Page
import com.android.common.models.Result

interface CloudFileManager {
    /**
     * When the caller passes no pageSize, each call asks for 15 entries.
     */
    suspend fun getFiles(
        path: String? = null,
        nextPage: String? = null,
        pageSize: Int? = 15
    ): Result<Page<String, CloudFile>>

    /**
     * Unless an implementation overrides it, this returns Result.Error, so callers must handle
     * that branch and not assume sites exist.
     */
    suspend fun getFileSites(): Result<List<FileSite>>  = Result.Error(Exception("Not implemented"))

    suspend fun getFileById(path: String): Result<CloudFile>

    suspend fun createFolder(parentId: String?, name: String): Result<CloudFile>

    suspend fun renameFile(fileId: String, newName: String): Result<CloudFile>

    suspend fun uploadFile(parentId: String?, localPath: String, isCopy: Boolean? = null): Result<Unit>

    suspend fun downloadFile(
        fileId: String,
        name: String? = null,
        destPath: String? = null
    ): Result<String>

    /**
     * Like transformAndDownloadFile below, this defaults to Result.Error when not overridden.
     */
    suspend fun downloadFolder(fileId: String, name: String, destPath: String?): Result<String> = Result.Error(Exception("Not implemented"))

    suspend fun transformAndDownloadFile(
        transformMimeType: String,
        fileId: String,
        name: String,
        destPath: String? = null
    ): Result<String>  = Result.Error(Exception("Not implemented"))

    suspend fun deleteFile(fileId: String): Result<Unit>

    suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit>
}

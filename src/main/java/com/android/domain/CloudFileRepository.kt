/*
 * Declares suspending cloud file operations keyed by string ids, each returning Result so callers
 * can branch on success or failure. Listing is paged: getFiles takes a nextPage token and a page
 * size and yields a Page keyed by String.
 */
package com.android.domain

import com.android.common.models.CloudFile
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileSite
import com.android.common.models.Page
import com.android.common.models.Result

interface CloudFileRepository {

    suspend fun getFileSites(): Result<List<FileSite>>

    /**
     * parentId defaults to null, but nextPage and pageSize have no defaults, so even a first-page
     * call must pass them, possibly as null.
     */
    suspend fun getFiles(parentId: String? = null, nextPage: String?, pageSize: Int?): Result<Page<String, CloudFile>>

    suspend fun uploadFile(parentId: String, localPath: String, isCopy: Boolean? = null): Result<Unit>

    /**
     * Yields a String on success, unlike the upload and mutation calls, which yield Unit.
     */
    suspend fun downloadFile(fileId: String, name: String, destPath: String): Result<String>

    suspend fun downloadFolder(fileId: String, name: String, destPath: String): Result<String>

    suspend fun createFolder(parentId: String?, name: String): Result<Unit>

    suspend fun deleteFile(fileId: String): Result<Unit>

    /**
     * Takes the target MIME type ahead of the same id, name and destination that downloadFile
     * takes.
     */
    suspend fun transformAndDownload(
        transformMimeType: String,
        fileId: String,
        name: String,
        destPath: String,
    ): Result<String>

    suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit>
}

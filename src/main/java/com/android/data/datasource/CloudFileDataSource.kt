/*
 * Declares file operations against a cloud store addressed by string file ids: paged listing,
 * upload, update, delete, download, folder creation and site listing. Every member returns a
 * Result, so outcomes reach callers as values.
 */
package com.android.data.datasource

import com.android.common.models.CloudFile
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileSite
import com.android.common.models.Page
import com.android.common.models.Result

interface CloudFileDataSource {
  /**
   * parentId defaults to null, but nextPage and pageSize have no defaults, so callers must pass
   * them explicitly, even as null.
   */
  suspend fun getFiles(parentId: String? = null, nextPage: String?, pageSize: Int?): Result<Page<String, CloudFile>>
  suspend fun deleteFile(fileId: String): Result<Unit>
  /**
   * isCopy defaults to null, so callers may omit it entirely.
   */
  suspend fun uploadFile(parentId: String, localPath: String, isCopy: Boolean? = null): Result<Unit>
  suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit>
  suspend fun downloadFile(fileId: String, name: String, destPath: String): Result<String>
  suspend fun transformAndDownload(transformMimeType: String, fileId: String, name: String, destPath: String): Result<String>
  suspend fun downloadFolder(fileId: String, name: String, destPath: String): Result<String>
  suspend fun createFolder(parentId: String?, name: String): Result<CloudFile>
  suspend fun getFileSites(): Result<List<FileSite>>
}

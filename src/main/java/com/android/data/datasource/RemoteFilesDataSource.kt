/*
 * Declares remote file calls addressed by string ids; getFileSites and transformAndDownloadFile
 * default to Result.Error, while uploadFile has no body and every implementation must supply it.
 */
package com.android.data.datasource

import com.android.common.models.FileSite
import com.android.common.models.Result

interface RemoteFilesDataSource {
  suspend fun getFileSites(): Result<List<FileSite>> {
    return Result.Error(Exception("Not implemented"))
  }
  suspend fun transformAndDownloadFile(transformMimeType: String, fileId: String, name: String, destPath: String): Result<String> {
    return Result.Error(Exception("Not implemented"))
  }
  suspend fun uploadFile(parentId: String, localPath: String, isCopy: Boolean? = null): Result<Unit>
}

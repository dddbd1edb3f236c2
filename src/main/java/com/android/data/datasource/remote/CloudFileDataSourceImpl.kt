/*
 * Gives the data layer its cloud file operations by forwarding each call to the injected
 * CloudFileManager with the arguments in the same order, and returns its Result unchanged. Listing
 * is paged. Downloads write to a destination path the caller gives and yield a String. Updates,
 * deletes and uploads yield Unit. No state is kept here, so the calls can run in any order.
 */
package com.android.data.datasource.remote

import com.android.common.models.CloudFile
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileSite
import com.android.common.models.Page
import com.android.common.models.Result
import com.android.data.datasource.CloudFileDataSource
import com.android.data.filemanager.CloudFileManager

class CloudFileDataSourceImpl(private val cloudFileManager: CloudFileManager) : CloudFileDataSource {

  /**
   * Null parentId, nextPage and pageSize are passed through untouched, so any defaults for them
   * are left to the manager.
   */
  override suspend fun getFiles(parentId: String?, nextPage: String?, pageSize: Int?): Result<Page<String, CloudFile>> {
    return cloudFileManager.getFiles(parentId, nextPage, pageSize)
  }

  override suspend fun downloadFile(fileId: String, name: String, destPath: String): Result<String> {
    return cloudFileManager.downloadFile(fileId, name, destPath)
  }

  override suspend fun downloadFolder(fileId: String, name: String, destPath: String): Result<String> {
    return cloudFileManager.downloadFolder(fileId, name, destPath)
  }

  override suspend fun transformAndDownload(
    transformMimeType: String,
    fileId: String,
    name: String,
    destPath: String
  ): Result<String> {
    // The manager's method has a different name, transformAndDownloadFile, but it takes the same
    // four arguments in the same order.
    return cloudFileManager.transformAndDownloadFile(transformMimeType, fileId, name, destPath)
  }

  override suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit> {
    return cloudFileManager.updateFile(updateParams)
  }

  override suspend fun deleteFile(fileId: String): Result<Unit> {
    return cloudFileManager.deleteFile(fileId)
  }

  override suspend fun createFolder(parentId: String?, name: String): Result<CloudFile> {
    return cloudFileManager.createFolder(parentId, name)
  }

  /**
   * isCopy stays nullable down to the manager, so a missing flag is not turned into false here.
   */
  override suspend fun uploadFile(parentId: String, localPath: String, isCopy: Boolean?): Result<Unit> {
    return cloudFileManager.uploadFile(parentId, localPath, isCopy)
  }

  override suspend fun getFileSites(): Result<List<FileSite>> {
    return cloudFileManager.getFileSites()
  }
}

/*
 * Declares the file manager's data operations over local paths and FileId-addressed items, recent
 * and favorite lists, a bin, OCR text and cloud transfers. Mutating calls such as copy, zip, move,
 * rename and delete return Result<List<FileManagerChanges>>, handing callers the changes to apply.
 * Recent, searched and bin listings stream DataResult through a Flow. Members with bodies are
 * defaults: isFavorite answers false and the cloud-oriented calls return Result.Error, so an
 * implementation that leaves them alone still compiles and reports failure at runtime.
 */
package com.android.data.datasource

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.models.CloudUpdateParams
import com.android.common.models.FileManagerChanges
import com.android.common.models.FileSite
import com.android.common.models.OpenFileResult
import com.android.common.models.Result
import com.android.common.pagination.Page
import com.android.data.models.BinFileDataModel
import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import com.android.domain.models.DomainResult
import java.io.File
import kotlinx.coroutines.flow.Flow

interface FilesDataSource {
  /**
   * Lists the children of parent a page at a time; cursor is nullable and pageSize sets the page
   * length.
   */
  suspend fun getFiles(parent: FileId, pageSize: Int, cursor: String?): Result<Page<FileItem>>
  suspend fun getRecentFiles(): Flow<DataResult<List<FileDataModel>>>
  suspend fun queryFiles(query: String): Flow<DataResult<List<FileDataModel>>>
  suspend fun storeRecentFiles(paths: List<File>)
  suspend fun queryBinFiles(): Flow<DataResult<List<BinFileDataModel>>>
  suspend fun createFolderWithSelection(
      path: String,
      folderName: String,
      selection: List<String>
  ): Result<List<FileManagerChanges>>

  suspend fun copySelection(
      path: String,
      targetPath: String,
      selection: List<String>
  ): Result<List<FileManagerChanges>>

  suspend fun zipSelection(
      path: String,
      zipName: String,
      selection: List<String>
  ): Result<List<FileManagerChanges>>

  suspend fun unzip(path: String, folderName: String): Result<List<FileManagerChanges>>

  suspend fun duplicateFiles(path: String, filesToDuplicate: List<String>): Result<List<FileManagerChanges>>

  /**
   * Two deleteFiles overloads exist: this one takes plain path strings, the next takes FileIds
   * under a parent, and Kotlin picks one by argument types.
   */
  suspend fun deleteFiles(filesToDelete: List<String>): Result<List<FileManagerChanges>>
  suspend fun deleteFiles(
      parent: FileId,
      filesToDelete: List<FileId>
  ): Result<List<FileManagerChanges>>

  suspend fun moveSelection(
      parent: FileId,
      target: FileId,
      selection: List<FileId>
  ): Result<List<FileManagerChanges>>

  /**
   * Works on string paths, unlike moveSelection, which takes FileIds for parent, target and
   * selection.
   */
  suspend fun moveSelectionToBin(
      currentPath: String,
      targetPath: String,
      selection: List<String>
  ): Result<List<FileManagerChanges>>

  /**
   * Takes the common.models BinFileDataModel named in full, not the data.models type imported
   * above and returned by queryBinFiles; the two are distinct types.
   */
  suspend fun restoreFilesFromBin(
      filesToRestore: List<com.android.common.models.BinFileDataModel>
  ): Flow<Boolean>

  suspend fun deleteBinFiles(filesToDelete: List<String>): Flow<DomainResult<String>>
  suspend fun deleteAllBinFiles(actualBinFolderPath: String): Flow<DomainResult<String>>

  suspend fun renameFile(fileId: FileId, newName: String): Result<List<FileManagerChanges>>
    suspend fun setFileColor(fileId: FileId, color: String): Result<List<FileManagerChanges>>
    suspend fun addFolder(parent: FileId, name: String): Result<List<FileManagerChanges>>

  suspend fun storeFiles(files: List<File>)

  suspend fun getFileById(fileId: FileId): FileItem?

  suspend fun addFavorite(fileId: FileId): Result<Unit>
  suspend fun removeFavorite(fileId: FileId): Result<Unit>
  suspend fun getFavorites(): List<FileItem>
  suspend fun getRecentOpenedFiles(): List<FileItem>
  /**
   * The default answers false for every id, so an implementation without its own override reports
   * nothing as favorite.
   */
  suspend fun isFavorite(fileId:FileId): Boolean {
    return false
  }
  suspend fun storeOpenedFiles(fileId: FileId)

  suspend fun getOCR(path: String): Flow<String?>

  suspend fun storeOCR(path: String, text: String)

  suspend fun getFileToOpen(fileId: FileId): Flow<OpenFileResult>

  /**
   * This and the download, transform and update defaults below return Result.Error wrapping a "Not
   * implemented" exception instead of throwing.
   */
  suspend fun getSites(fileId: FileId): Result<List<FileSite>> {
    return Result.Error(Exception("Not implemented"))
  }
  suspend fun downloadFile(fileId: FileId, name: String, destPath: String): Result<String> {
    return Result.Error(Exception("Not implemented"))
  }
  suspend fun transformAndDownload(transformMimeType: String, fileId: FileId, name: String, destPath: String): Result<String> {
    return Result.Error(Exception("Not implemented"))
  }
  suspend fun downloadFolder(fileId: FileId, name: String, destPath: String): Result<String> {
    return Result.Error(Exception("Not implemented"))
  }

  suspend fun updateFile(updateParams: CloudUpdateParams): Result<Unit> {
    return Result.Error(Exception("Not implemented"))
  }
  /**
   * Takes a FileProvider and account string plus a raw nullable parentId rather than a FileId;
   * isCopy defaults to null and the default body returns Result.Error.
   */
  suspend fun uploadFile(provider: FileProvider, account: String, parentId: String?, localPath: String, isCopy: Boolean? = null): Result<Unit> {
    return Result.Error(Exception("Not implemented"))
  }
}

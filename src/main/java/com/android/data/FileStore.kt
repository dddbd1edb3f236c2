/*
 * Persists file records, recent and favorite lists, OCR text and folder colors, all through
 * suspend calls. Recent files and query results come back as Flows of path strings. Other reads
 * return FileItem lists, single items or flags.
 */
package com.android.data

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.data.models.FileDataModel

import java.io.File

import kotlinx.coroutines.flow.Flow

interface FileStore {
    suspend fun storeFile(filePaths: List<FileDataModel>)
    suspend fun storeRecentFileOpened(fileId: FileId)
    suspend fun storeRecentFiles(paths: List<File>)
    suspend fun getRecentFiles(): Flow<List<String>>
    suspend fun getRecentOpenedFiles(): List<FileItem>
    suspend fun getFavoriteFiles(): List<FileItem>
    suspend fun isFavorite(fileId: FileId): Boolean
    suspend fun addFavorite(fileId: FileId)
    suspend fun removeFavorite(fileId: FileId)
    suspend fun queryFiles(query: String): Flow<List<String>>
    suspend fun getFileByPath(path: String): FileItem?

    suspend fun storeOCR(path: String, text: String)
    /**
     * The OCR text is keyed by the same path given to storeOCR, and the Flow can emit null.
     */
    suspend fun getOCR(path: String): Flow<String?>

    /**
     * Returns the color name stored by setFolderColor for this path, or null.
     */
    suspend fun getFolderColor(path: String): String?

    suspend fun setFolderColor(path: String, colorName: String)

    suspend fun deleteFiles(filePaths: List<String>)
}

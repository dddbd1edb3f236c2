/*
 * Stores and reads file metadata for the app through three DAOs (files, recent files, favorites),
 * turning domain models into database rows and back. Most methods move their DAO calls onto
 * Dispatchers.IO, while the favorite methods, getOCR and getFileByPath run on the caller's
 * context. Favorites and recently opened entries keep only provider, account key and provider file
 * id. They are turned back into FileItem objects through FileItemInfoStore, and entries it cannot
 * resolve are dropped. Recent entries are told apart by a RecentFileDBModel type constant.
 */
package com.android.ilovepdf.database

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.data.FileItemInfoStore
import com.android.data.FileStore
import com.android.data.models.FileDataModel
import com.android.ilovepdf.database.models.FavoriteDBModel
import com.android.ilovepdf.database.models.FileDBModel
import com.android.ilovepdf.database.models.OcrDBModel
import com.android.ilovepdf.database.models.RecentFileDBModel
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FileStoreImpl(
    private val filesDao: FilesDao,
    private val recentFilesDao: RecentFilesDao,
    private val favoriteDao: FavoriteDao,
    private val fileItemInfoStore: FileItemInfoStore,
) : FileStore {

    override suspend fun storeFile(filePaths: List<FileDataModel>) {
        withContext(Dispatchers.IO) {
            filesDao.storeFile(mapPathsToFileDBModel(filePaths))
        }
    }


    /**
     * The querying is done with SQL Like query so % is required
     */
    override suspend fun queryFiles(query: String) = withContext(Dispatchers.IO) {
        // For example, query "inv" becomes "%inv%", which matches any path containing "inv", such
        // as "/docs/invoice.pdf". Each emitted list of rows is reduced to its paths.
        filesDao.queryFiles("%$query%").map { fileDBModels ->
            mapFileDBModelToPath(fileDBModels)
        }
    }

    override suspend fun deleteFiles(filePaths: List<String>) = withContext(Dispatchers.IO) {
        filesDao.deleteFiles(filePaths)
    }

    override suspend fun getFolderColor(path: String): String? = withContext(Dispatchers.IO) { filesDao.getFolderColor(path) }

    override suspend fun setFolderColor(path: String, colorName: String) {
        withContext(Dispatchers.IO) { filesDao.updateFolderColor(path, colorName) }
    }

    override suspend fun getRecentFiles(): Flow<List<String>> {
        return withContext(Dispatchers.IO) {
            // Each emitted list of recent rows is reduced to the fileId of each row.
            recentFilesDao.getRecentFiles().map {
                it.map { item ->
                    item.fileId
                }
            }
        }
    }

    override suspend fun getFavoriteFiles(): List<FileItem> {
        return withContext(Dispatchers.IO) {
            val favoriteFiles = mutableListOf<FileItem>()

            // The FileId is rebuilt from the row's provider, account key and provider file id.
            // Rows with no stored FileItem are skipped, so the result can be shorter than the
            // favorites the DAO returns.
            favoriteDao.getFavorites().forEach { file ->
                val fileItem = fileItemInfoStore.getStoredFileItem(FileId(file.provider, file.accountKey, file.fileId))
                fileItem?.let {
                    favoriteFiles.add(fileItem)
                }
            }

            favoriteFiles
        }
    }

    override suspend fun storeRecentFiles(paths: List<File>) {
        withContext(Dispatchers.IO) {
            // Clearing first means the given paths replace the stored recent entries instead of
            // being merged with them.
            recentFilesDao.deleteRecentFiles()
            recentFilesDao.storeRecentFiles(mapPathToRecentFileDBModel(paths))
        }
    }

    override suspend fun addFavorite(fileId: FileId) {
        // Date().time stamps the favorite with the current time in epoch milliseconds.
        favoriteDao.addFavorite(FavoriteDBModel(fileId.providerFileId, Date().time, fileId.accountKey, fileId.provider))
    }

    override suspend fun removeFavorite(fileId: FileId) {
        favoriteDao.removeFavorite(fileId.providerFileId, fileId.provider)
    }

    override suspend fun isFavorite(fileId: FileId): Boolean {
        // Favorite status is decided by provider file id and provider only; the account key is not
        // part of the lookup.
        return favoriteDao.getFavorite(fileId.providerFileId, fileId.provider) != null
    }

    override suspend fun storeOCR(path: String, text: String) {
        withContext(Dispatchers.IO) { filesDao.storeOCR(OcrDBModel(path, text)) }
    }

    /**
     * The DAO's Flow is returned as is, with no dispatcher switch here.
     */
    override suspend fun getOCR(path: String): Flow<String> = filesDao.getOCR(path)

    override suspend fun storeRecentFileOpened(fileId: FileId) {
        withContext(Dispatchers.IO) {
            // Type 2 marks an entry as an opened file
            recentFilesDao.storeOpenedFile(listOf(RecentFileDBModel(fileId.providerFileId, Date().time, fileId.accountKey, fileId.provider, RecentFileDBModel.TYPE_RECENT_OPENED)))
        }
    }

    override suspend fun getRecentOpenedFiles(): List<FileItem> {
        return withContext(Dispatchers.IO) {
            val recentFiles = mutableListOf<FileItem>()
            // Uses the same resolution as getFavoriteFiles: entries without a stored FileItem are
            // dropped, and the remaining items keep the DAO's order.
            recentFilesDao.getRecentOpenedFiles().forEach {
                val fileItem = fileItemInfoStore.getStoredFileItem(FileId(it.provider, it.accountKey, it.fileId))
                fileItem?.let {
                    recentFiles.add(fileItem)
                }
            }

            recentFiles
        }
    }

    override suspend fun getFileByPath(path: String): FileItem?{
        return fileItemInfoStore.getFileByPath(path)
    }

    /**
     * The name is the text after the last '/', so "/sdcard/a/b.pdf" gives "b.pdf", and a path with
     * no '/' gives "". isFavorite must be non-null, or the !! throws a NullPointerException.
     */
    private fun mapPathsToFileDBModel(paths: List<FileDataModel>) = paths.map {
        FileDBModel(
            it.path,
            it.path.substringAfterLast("/", ""),
            it.colorName,
            it.isFavorite!!
        )
    }

    fun mapFileDBModelToPath(fileDBModels: List<FileDBModel>) = fileDBModels.map {
        it.path
    }

    // Type 1 marks an entry as a stored local file
    private fun mapPathToRecentFileDBModel(paths: List<File>) = paths.map {
        // The file's last-modified time serves as the entry's timestamp (File.lastModified returns
        // 0 for a missing file), and no account key is stored.
        RecentFileDBModel(it.path, it.lastModified(), null, FileProvider.LOCAL, RecentFileDBModel.TYPE_RECENT_DOWNLOADED)
    }
}

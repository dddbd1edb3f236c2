/*
 * Room DAO for the RECENT_FILES table. Type 1 rows are recent files and type 2 rows are opened
 * files, and each list is read newest first and capped at 20. Rows are identified within a
 * provider by fileId, and the rename methods keep those ids in step when a file or folder is
 * renamed at its provider.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.database.models.RecentFileDBModel
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentFilesDao {

    /**
     * With REPLACE, storing a row whose key is already present replaces the old row instead of
     * failing, so storing the same file again refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeRecentFiles(filePaths: List<RecentFileDBModel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeOpenedFile(filePaths: List<RecentFileDBModel>)

    /**
     * When the id changes, a row already stored under the new id is dropped first, so the rename cannot clash with it
     * on the primary key. Returns the number of rows renamed.
     */
    @Transaction
    suspend fun updateFileId(provider: FileProvider, oldFileId: String, newFileId: String): Int {
        // When the two ids are equal the delete is skipped, because it would remove the very row
        // about to be renamed.
        if (oldFileId != newFileId) deleteFileId(provider, newFileId)
        return updateFileIdInternal(provider, oldFileId, newFileId)
    }

    @Query("SELECT * FROM RECENT_FILES WHERE type = 1 ORDER BY date DESC LIMIT 20")
    fun getRecentFiles(): Flow<List<RecentFileDBModel>>

    @Query("SELECT * FROM RECENT_FILES WHERE type = 2 ORDER BY date DESC LIMIT 20")
    fun getRecentOpenedFiles(): List<RecentFileDBModel>

    /**
     * Clears only type 1 rows; opened files (type 2) stay.
     */
    @Query("DELETE FROM RECENT_FILES WHERE type = 1")
    fun deleteRecentFiles()

    @Query("DELETE FROM RECENT_FILES WHERE provider = :provider AND fileId = :fileId")
    suspend fun deleteFileId(provider: FileProvider, fileId: String): Int

    @Query("UPDATE RECENT_FILES SET fileId = :newFileId WHERE provider = :provider AND fileId = :oldFileId")
    suspend fun updateFileIdInternal(provider: FileProvider, oldFileId: String, newFileId: String): Int

    @Query(
        """
        UPDATE RECENT_FILES
        SET fileId = CASE
            WHEN fileId = :oldPrefix THEN :newPrefix
            WHEN fileId LIKE :oldChildrenLike THEN :newPrefix || substr(fileId, length(:oldPrefix) + 1)
            ELSE fileId
        END
        WHERE provider = :provider
          AND (fileId = :oldPrefix OR fileId LIKE :oldChildrenLike)
        """
    )
    /**
     * Renames a folder's own id and the id of every row under it, within one provider. The caller
     * supplies oldChildrenLike, a LIKE pattern for the ids beneath the folder, and substr keeps
     * whatever follows the old prefix. For example, with oldPrefix "/a", newPrefix "/b" and the
     * pattern "/a/%", the fileId "/a/x.pdf" becomes "/b" || "/x.pdf" = "/b/x.pdf". Returns the
     * number of rows changed.
     */
    suspend fun rewriteFileIdsForFolder(
        provider: FileProvider,
        oldPrefix: String,
        newPrefix: String,
        oldChildrenLike: String
    ): Int
}

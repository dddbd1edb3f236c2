/*
 * Declares the Room queries for the FILE_INFO table, which holds per-file info such as color,
 * local path, name and folder. Rows are found either by provider and fileId or by localPath. The
 * update queries keep the local path and name columns in step when a file is renamed or moved or a
 * folder is renamed. The updates that return Int report how many rows they changed.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.database.models.FileItemInfoDBModel

@Dao
interface FileItemInfoDao {
    /**
     * REPLACE deletes a row that clashes on a key constraint and inserts the new one, so every
     * column then comes from the new model.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveFileItemInfo(fileItem: FileItemInfoDBModel)

    /**
     * Returns null both when no row matches and when the row's color is NULL.
     */
    @Query("SELECT color FROM FILE_INFO WHERE provider = :provider AND fileId = :fileId")
    fun getFileItemFileColor(provider: FileProvider, fileId: String): String?

    @Query("SELECT * FROM FILE_INFO WHERE localPath = :localPath LIMIT 1")
    fun getFileItemInfoByPath(localPath: String): FileItemInfoDBModel?

    @Query("SELECT * FROM FILE_INFO WHERE provider = :provider AND fileId = :fileId LIMIT 1")
    fun getFileItemInfo(provider: FileProvider, fileId: String): FileItemInfoDBModel?

    @Query("UPDATE FILE_INFO SET localName = :newName WHERE provider = :provider AND fileId = :fileId")
    suspend fun updateFileName(provider: FileProvider, fileId: String, newName: String)

    /**
     * Changes the path and name but leaves localParentPath as it is, which suits a rename within
     * the same folder.
     */
    @Query(
        """
        UPDATE FILE_INFO
        SET 
            localPath = :newPath,
            localName = :newName
        WHERE 
            provider = :provider AND localPath = :oldPath
        """
    )
    suspend fun updateLocalFilePath(provider: FileProvider, oldPath: String, newPath: String, newName: String): Int

    @Query(
        """
        UPDATE FILE_INFO
        SET 
            localPath = :newPath,
            localParentPath = :newParentPath,
            localName = :newName
        WHERE 
            provider = :provider AND localPath = :oldPath
        """
    )
    /**
     * Also rewrites localParentPath. A null newParentPath stores NULL there.
     */
    suspend fun moveLocalFilePath(provider: FileProvider, oldPath: String, newPath: String, newParentPath: String?, newName: String): Int

    /**
     * Moves the prefix on both path columns in the same way as the favorites rewrite. For example,
     * renaming "/s/old" to "/s/new" turns localParentPath "/s/old/sub" into "/s/new/sub". Every
     * CASE reads the row's values from before the update. folderLocation is set to newName only on
     * a row whose fileId equals newPrefix.
     */
    @Query(
        """
        UPDATE FILE_INFO
        SET
            localParentPath = CASE
                WHEN localParentPath = :oldPrefix THEN :newPrefix
                WHEN localParentPath LIKE :oldChildrenLike THEN :newPrefix || substr(localParentPath, length(:oldPrefix) + 1)
                ELSE localParentPath
            END,
            localPath = CASE
                WHEN localPath = :oldPrefix THEN :newPrefix
                WHEN localPath LIKE :oldChildrenLike THEN :newPrefix || substr(localPath, length(:oldPrefix) + 1)
                ELSE localPath
            END,
            folderLocation = CASE
                WHEN fileId = :newPrefix THEN :newName
                ELSE folderLocation
            END
        WHERE provider = :provider
          AND (
                localParentPath = :oldPrefix OR localPath = :oldPrefix
                OR localParentPath LIKE :oldChildrenLike OR localPath LIKE :oldChildrenLike
          )
        """
    )
    /**
     * Returns the number of FILE_INFO rows changed for that provider.
     */
    suspend fun rewritePathsForLocalFolder(
        provider: FileProvider,
        oldPrefix: String,
        newPrefix: String,
        oldChildrenLike: String,
        newName: String
    ): Int
}

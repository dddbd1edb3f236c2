/*
 * Room DAO for favorite files, where each favorite is identified by a file id together with its
 * provider. It covers adding, removing and looking up favorites, and rewriting stored ids when a
 * file or folder gets a new id.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.database.models.FavoriteDBModel

@Dao
interface FavoriteDao {

    /**
     * With IGNORE, adding a favorite that clashes with an existing row leaves the stored row
     * unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addFavorite(favorite: FavoriteDBModel)

    @Query("DELETE FROM FAVORITE_FILE WHERE fileId = :fileId AND fileProvider = :provider")
    fun removeFavorite(fileId: String, provider: FileProvider)

    @Query("SELECT * FROM FAVORITE_FILE")
    fun getFavorites(): List<FavoriteDBModel>

    @Query("SELECT * FROM FAVORITE_FILE WHERE fileProvider = :provider AND fileId = :fileId")
    fun getFavorite(fileId: String, provider: FileProvider): FavoriteDBModel?

    @Query(
        "UPDATE FAVORITE_FILE SET fileId = :newFileId " +
                "WHERE fileProvider = :provider AND fileId = :oldFileId"
    )
    /**
     * Returns the number of rows changed, which is 0 when no favorite matches.
     */
    suspend fun updateFileId(provider: FileProvider, oldFileId: String, newFileId: String): Int

    /**
     * Rewrites the folder's own id and every id under it. For fileId "a/b/c.pdf" with
     * oldChildrenLike "a/b/" (length 4), substr from position 5 gives "c.pdf", which is appended
     * directly to newPrefix. LIKE uses backslash as its escape character, so any % or _ in
     * oldChildrenLike must be escaped by the caller to match literally.
     */
    @Query("""
    UPDATE FAVORITE_FILE
    SET fileId = CASE
                    WHEN fileId = :oldPrefix THEN :newPrefix
                    ELSE :newPrefix || substr(fileId, length(:oldChildrenLike) + 1)
                 END
    WHERE fileProvider = :provider
      AND (
            fileId = :oldPrefix
         OR fileId LIKE (:oldChildrenLike || '%') ESCAPE '\'
      )
""")
    suspend fun rewriteFileIdsForFolder(
        provider: FileProvider,
        oldPrefix: String,
        newPrefix: String,
        oldChildrenLike: String
    ): Int
}

/*
 * Room DAO for a files table keyed by path, which holds each entry's favorite flag and folder
 * color, and for an OCR text table also keyed by path. The methods returning Flow emit again when
 * their tables change. The others run once and must be called off the main thread, since Room
 * refuses main-thread queries by default.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.ilovepdf.database.models.FileDBModel
import com.android.ilovepdf.database.models.OcrDBModel
import kotlinx.coroutines.flow.Flow

@Dao
interface FilesDao {

    /**
     * The argument is the whole LIKE pattern, so callers add the wildcards themselves, e.g.
     * "%rep%". A plain "report" matches only names equal to it, ignoring ASCII case.
     */
    @Query(
        "SELECT * FROM files WHERE name LIKE :query"

    )
    fun queryFiles(query: String): Flow<List<FileDBModel>>

    @Query("SELECT * FROM files WHERE is_favorite = 1")
    fun getFavoriteFiles(): Flow<List<FileDBModel>>

    @Query("SELECT * FROM files WHERE path = :path")
    fun getFavorite(path: String): Boolean?

    @Query("SELECT folder_color FROM files WHERE path = :path")
    fun getFolderColor(path: String): String?
    @Query("UPDATE files SET folder_color = :color WHERE path = :path")
    fun updateFolderColor(path: String, color: String)

    @Query("UPDATE files SET is_favorite = :isFavorite WHERE path = :path")
    fun updateFavorite(path: String, isFavorite: Boolean)

    /**
     * A path stored again replaces its row, since every listing stores its entries again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeFile(filePaths: List<FileDBModel>)

    /**
     * Paths that are not stored are skipped, and an empty list deletes nothing.
     */
    @Query("DELETE FROM files WHERE path IN (:filePaths)")
    fun deleteFiles(filePaths: List<String>)

    @Query("SELECT ocr FROM ocr_table WHERE path = :path")
    fun getOCR(path: String): Flow<String>


    /**
     * With REPLACE, a row that conflicts on a unique key is removed before the new OCR row is
     * inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeOCR(ocr: OcrDBModel)

}

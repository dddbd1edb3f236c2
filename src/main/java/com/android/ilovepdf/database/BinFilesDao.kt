/*
 * Room DAO for BIN_FILES. Inserts replace conflicting rows, and the query Flow re-emits rows
 * newest-first on each table change. All methods block.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.ilovepdf.database.models.BinFileDBModel
import kotlinx.coroutines.flow.Flow

@Dao
interface BinFilesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeFile(filePaths: List<BinFileDBModel>)

    @Query("SELECT * FROM BIN_FILES ORDER BY movedDate DESC")
    fun queryFiles(): Flow<List<BinFileDBModel>>

    /**
     * An empty list produces "IN ()", which deletes nothing.
     */
    @Query("DELETE FROM BIN_FILES WHERE currentPath IN (:filesToDelete)")
    fun deleteFiles(filesToDelete: List<String>)

    @Query("DELETE FROM BIN_FILES")
    fun deleteAllFiles()
}

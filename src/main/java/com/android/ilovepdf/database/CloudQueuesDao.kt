/*
 * Room DAO for two pending cloud queues, uploads and updates. Entries are stored one at a time,
 * read back as whole lists, and deleted individually. All methods are non-suspending, so they
 * block the calling thread.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.ilovepdf.database.models.UpdateCloudFileQueueDBModel
import com.android.ilovepdf.database.models.UploadCloudFileQueueDBModel

@Dao
interface CloudQueuesDao {
    /**
     * REPLACE means storing an entry whose primary key already exists overwrites it instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeUploadCloudFile(uploadFile: UploadCloudFileQueueDBModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeUpdateCloudFile(updateFile: UpdateCloudFileQueueDBModel)

    /**
     * Returns a one-time snapshot, not an observed stream, so later inserts need another call.
     */
    @Query("SELECT * FROM UPLOAD_CLOUD_FILE_QUEUE")
    fun getAllUploads(): List<UploadCloudFileQueueDBModel>

    @Query("SELECT * FROM UPDATE_CLOUD_FILE_QUEUE")
    fun getAllUpdates(): List<UpdateCloudFileQueueDBModel>

    /**
     * Uploads are removed by path, updates by fileId; neither fails when nothing matches.
     */
    @Query("DELETE FROM UPLOAD_CLOUD_FILE_QUEUE WHERE localFilePath = :path")
    fun deleteUpload(path: String)

    @Query("DELETE FROM UPDATE_CLOUD_FILE_QUEUE WHERE fileId = :fileId")
    fun deleteUpdate(fileId: String)
}

/*
 * Keeps a queue of pending cloud work in two DAO stores: one for uploads of local files and one
 * for updates to existing cloud files. Each write or delete branches on the CloudQueue subtype,
 * and the mapper converts between domain objects and database models. A read merges both stores
 * into one list, newest first.
 */
package com.android.ilovepdf.cloud

import com.android.domain.CloudQueueManager
import com.android.domain.models.CloudQueue
import com.android.ilovepdf.database.CloudQueuesDao
import com.android.ilovepdf.database.mapper.CloudQueueMapper

class CloudQueueManagerImpl(
    private val cloudQueuesDao: CloudQueuesDao,
    private val mapper: CloudQueueMapper,
) : CloudQueueManager {
    override suspend fun storeToCloudQueue(cloudQueue: CloudQueue) {
        when (cloudQueue) {
            is CloudQueue.UpdateFile -> cloudQueuesDao.storeUpdateCloudFile(mapper.mapToUpdateDBModel(cloudQueue))

            is CloudQueue.UploadFile -> cloudQueuesDao.storeUploadCloudFile(mapper.mapToUploadDBModel(cloudQueue))
        }
    }

    /**
     * Both lists are loaded and joined, then sorted by date descending, so uploads and updates
     * interleave by time. The sort is stable, so on equal dates uploads stay ahead of updates.
     */
    override suspend fun getCloudQueue(): List<CloudQueue> =
        (cloudQueuesDao.getAllUploads().map { mapper.mapToUploadCloudQueue(it) } +
            cloudQueuesDao.getAllUpdates().map { mapper.mapToUpdateCloudQueue(it) }).sortedByDescending { it.date }

    /**
     * An update is deleted by its fileId and an upload by its localFilePath. Only those values
     * reach the DAO, so the other fields of the passed object play no part in the match.
     */
    override suspend fun removeFromQueue(cloudQueue: CloudQueue) {
        when (cloudQueue) {
            is CloudQueue.UpdateFile -> cloudQueuesDao.deleteUpdate(cloudQueue.fileId)
            is CloudQueue.UploadFile -> cloudQueuesDao.deleteUpload(cloudQueue.localFilePath)
        }
    }
}

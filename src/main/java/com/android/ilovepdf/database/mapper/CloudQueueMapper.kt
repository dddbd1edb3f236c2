/*
 * Declares two-way conversions between the domain's cloud queue entries, for uploads and for
 * updates, and their database rows, with each direction paired with its inverse.
 */
package com.android.ilovepdf.database.mapper

import com.android.domain.models.CloudQueue
import com.android.ilovepdf.database.models.UpdateCloudFileQueueDBModel
import com.android.ilovepdf.database.models.UploadCloudFileQueueDBModel

interface CloudQueueMapper {

    fun mapToUploadDBModel(upload: CloudQueue.UploadFile): UploadCloudFileQueueDBModel

    fun mapToUpdateDBModel(update: CloudQueue.UpdateFile): UpdateCloudFileQueueDBModel

    fun mapToUploadCloudQueue(upload: UploadCloudFileQueueDBModel): CloudQueue.UploadFile

    fun mapToUpdateCloudQueue(update: UpdateCloudFileQueueDBModel): CloudQueue.UpdateFile

}

package com.android.ilovepdf.database.models

import com.android.domain.models.QueueStatus

/**
 * A local file waiting to be uploaded to a cloud folder; keyed by its local path.
 */
data class UploadCloudFileQueueDBModel(
    val localFilePath: String,
    val type: CloudTypeDBModel,
    val fileName: String,
    val parentId: String?,
    val ownerId: String,
    val status: QueueStatus,
    val date: Long
)

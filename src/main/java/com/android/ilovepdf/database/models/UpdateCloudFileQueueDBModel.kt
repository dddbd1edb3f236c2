package com.android.ilovepdf.database.models

import com.android.domain.models.QueueStatus

/**
 * A cloud file waiting to be overwritten with a local copy; keyed by its cloud id.
 */
data class UpdateCloudFileQueueDBModel(
    val fileId: String,
    val type: CloudTypeDBModel,
    val fileName: String,
    val localFilePath: String,
    val overrideValue: String?,
    val ownerId: String,
    val status: QueueStatus,
    val date: Long
)

/*
 * Describes cloud file operations waiting in a queue. The class is sealed, so a `when` over it
 * must cover both uploads and updates. Every entry exposes a status and a date.
 */
package com.android.domain.models

import com.android.common.models.CloudType

sealed class CloudQueue {
    abstract val status: QueueStatus
    abstract val date: Long

    data class UploadFile(
        val type: CloudType,
        val localFilePath: String,
        val fileName: String,
        val parentId: String? = null,
        val ownerId: String,
        override val status: QueueStatus,
        override val date: Long
    ) : CloudQueue()

    /**
     * Points at an existing file by `fileId` rather than a parent folder; `overrideValue` is null
     * unless given.
     */
    data class UpdateFile(
        val type: CloudType,
        val fileId: String,
        val fileName: String,
        val localFilePath: String,
        val overrideValue: String? = null,
        val ownerId: String,
        override val status: QueueStatus,
        override val date: Long
    ) : CloudQueue()
}

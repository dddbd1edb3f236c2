/*
 * Local record of a cloud file, whose uploadStatus defaults to UPLOADED when omitted.
 */
package com.android.domain.models

data class LocalCloudFileParams(
    val id: String,
    val path: String,
    val storeTime: Long,
    val modificationTime: Long,
    val uploadStatus: UploadStatus? = UploadStatus.UPLOADED
)

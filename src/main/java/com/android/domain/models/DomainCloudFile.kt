/*
 * Holds the fields of one cloud file or folder, including upload, download and local-copy state;
 * it has no behavior of its own.
 */
package com.android.domain.models

import com.android.common.models.CloudType

/**
 * Nullable size and time fields default to 0 rather than null.
 */
data class DomainCloudFile(
    val id: String,
    val type: CloudType,
    val isFolder: Boolean,
    val name: String,
    val size: Long? = 0,
    val thumbnail: String? = null,
    val creationTime: Long? = 0,
    val extension: String? = null,
    val downloading: Boolean = false,
    val uploadStatus: UploadStatus,
    val lastModification: Long? = 0,
    val isInLocalStorage: Boolean = false,
    val localPath: String? = null,
    val ownerId: String,
    val revision: String?,
    val isSharedWithMe: Boolean,
    val parentId: String,
    val siteId: String?
)

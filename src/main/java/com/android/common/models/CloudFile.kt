/*
 * Holds one cloud file's or folder's metadata. Size and times default to 0 and optional text
 * fields to null, but owner and parent ids are always required.
 */
package com.android.common.models

data class CloudFile(
    val id: String,
    val type: CloudType,
    val isFolder: Boolean,
    val name: String,
    val size: Long? = 0,
    val thumbnail: String? = null,
    val creationTime: Long? = 0,
    val extension: String? = null,
    val lastModificationTime: Long? = 0,
    val ownerId: String,
    val revision: String? = null,
    val isSharedWithMe: Boolean,
    val parentId: String,
    val siteId: String? = null,
    val ownerName: String? = null,
    val ownerPicture: String? = null
)

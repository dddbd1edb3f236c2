/*
 * Holds cloud file metadata: a required account key, a nullable owner id, and optional fields that
 * default to null or false.
 */
package com.android.common.file_manager

data class CloudFileInfo(
    val accountKey: String,
    val ownerId: String?,
    val ownerDisplayName: String? = null,
    val isSharedWithMe: Boolean = false,
    val revision: String? = null,
    val siteId: String? = null,
    val thumbnail: String? = null,
    val ownerName: String? = null,
    val ownerPicture: String? = null,
)

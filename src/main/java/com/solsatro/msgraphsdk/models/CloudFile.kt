/*
 * Immutable record for one file or folder entry, compared by value as a data class.
 */
package com.solsatro.msgraphsdk.models

/**
 * Omitted size and time arguments default to 0, while an omitted extension defaults to null.
 */
data class CloudFile(
    val id: String,
    val isFolder: Boolean,
    val name: String,
    val size: Long? = 0,
    val creationTime: Long? = 0,
    val extension: String? = null,
    val lastModificationTime: Long? = 0,
    val ownerId: String,
    val isShared: Boolean,
    val parentId: String,
    val thumbnail: String?,
    val siteId: String?,
)

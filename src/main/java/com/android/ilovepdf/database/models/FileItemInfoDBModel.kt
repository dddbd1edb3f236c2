/*
 * Immutable record for one file or folder, identified by provider, optional account key and file
 * id; a parent can be referenced through the same three fields.
 */
package com.android.ilovepdf.database.models

import com.android.common.file_manager.FileProvider

/**
 * Only identity, name, folder flag, extension, creation date and size have no defaults.
 */
data class FileItemInfoDBModel(
    val provider: FileProvider,
    val accountKey: String? = null,
    val fileId: String,
    val parentProvider: FileProvider? = null,
    val parentAccountKey: String? = null,
    val parentFileId: String? = null,
    val name: String,
    val isFolder: Boolean,
    val extension: String,
    val creationDate: Long,
    val modificationTime: Long = 0L,
    val size: Long,
    val totalFiles: Int = 0,
    val ownerId: String? = null,
    val ownerDisplayName: String? = null,
    val isSharedWithMe: Boolean = false,
    val revision: String? = null,
    val siteId: String? = null,
    val localPath: String? = null,
    val thumbnailUrl: String? = null,
    val ownerPicture: String? = null,
    val ownerName: String? = null,
    val color: String? = null
)

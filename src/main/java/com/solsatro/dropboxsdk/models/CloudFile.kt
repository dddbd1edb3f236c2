package com.solsatro.dropboxsdk.models

/**
 * data class to represent a File or a Folder
 * @param isFolder true if it is a folder, false if it's a file
 */
data class CloudFile(
    val id: String,
    val isFolder: Boolean,
    val name: String,
    val parentId: String? = null,
    val size: Long? = 0L,
    val creationTime: Long? = 0L,
    val extension: String? = null,
    val lastModificationTime: Long? = 0L,
    val ownerId: String,
    val rev: String = "", // rev of the file, empty for folders
    val isShared: Boolean
)

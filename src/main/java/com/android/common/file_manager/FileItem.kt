/*
 * Describes one file or folder from local storage or a cloud provider: the FileItem data class
 * holds its identity, metadata, per-provider info and UI state. The companion gives a blank
 * default and builds items from a local path by reading the filesystem. Derived properties tell
 * cloud items apart and build a string key, and an extension formats the creation time.
 */
package com.android.common.file_manager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class FileItem(
    val id: FileId,
    val parentId: FileId?,
    val name: String,
    val isFolder: Boolean,
    val extension: String,
    val creationDate: Long,
    val modificationTime: Long = 0,
    val size: Long,
    val totalFiles: Int = 0,
    var colorName: String? = null,
    val password: String? = null,
    val nameWithoutExtension: String = "",
    val localFileInfo: LocalFileInfo? = null,
    val cloudFileInfo: CloudFileInfo? = null,
    val state: FileState = FileState()
) {
    companion object {
        /**
         * A single shared empty local item; colorName and the FileState fields are var, so
         * changing them here changes the value every user of defaultFile sees.
         */
        val defaultFile = FileItem(
            id = FileId(FileProvider.LOCAL, providerFileId = ""),
            parentId = null,
            name = "",
            isFolder = false,
            extension = "",
            creationDate = 0L,
            modificationTime = 0L,
            size = 0L,
            nameWithoutExtension = "",
        )

        fun fromPath(path: String): FileItem {
            // java.io.File reports a missing path as a non-folder with length 0 and lastModified
            // 0.
            val file = File(path)

            return FileItem(
                id = FileId(FileProvider.LOCAL, providerFileId = file.path),
                name = file.name,
                nameWithoutExtension = file.nameWithoutExtension,
                isFolder = file.isDirectory,
                extension = file.extension,
                creationDate = file.lastModified(),
                modificationTime = file.lastModified(),
                size = file.length(),
                localFileInfo = LocalFileInfo(file.path),

                // We need to find out the parent Folder ID
                parentId = try {
                    // Any exception building the parent id falls back to the no-argument FileId().
                    FileId(
                        provider = FileProvider.LOCAL,
                        providerFileId = file.parent
                    )
                } catch (e: Exception) {
                    FileId()
                }
            )
        }
    }

    /**
     * Lists each cloud provider, so only LOCAL gives false.
     */
    val isFromCloud: Boolean
        get() = id.provider == FileProvider.DROPBOX ||
                id.provider == FileProvider.GOOGLE_DRIVE ||
                id.provider == FileProvider.ONE_DRIVE ||
                id.provider == FileProvider.SHARE_POINT

    /**
     * A null accountKey becomes "local", e.g. DROPBOX, null, "x" gives "DROPBOX:local:x".
     */
    val uniqueKey: String
        get() = "${id.provider.name}:${id.accountKey ?: "local"}:${id.providerFileId}"
}

fun FileItem.dateTimeFormatted(): String {
    // Built per call because SimpleDateFormat is not thread-safe; month names follow the device
    // locale.
    val sdf = SimpleDateFormat("dd MMM yyyy, HH:mm:ss", Locale.getDefault())
    return sdf.format(Date(creationDate))
}

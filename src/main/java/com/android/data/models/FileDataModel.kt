/*
 * Describes a local file or folder and maps it to a FileItem, reading the modification time and
 * bare name from the path.
 */
package com.android.data.models

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.LocalFileInfo
import java.io.File

data class FileDataModel(
    val name: String,
    val path: String,
    val isFolder: Boolean,
    val extension: String,
    val creationDate: Long,
    val size: Long,
    val totalFiles: Int? = 0,
    val colorName: String? = null,
    var isFavorite: Boolean? = false
) {
    fun toFileItem(): FileItem {
        val file   = File(path)
        // Both IDs use the LOCAL provider. The parent ID comes from File.parent, which is null for
        // a bare name such as a.pdf.
        val id     = FileId(FileProvider.LOCAL, providerFileId = path)
        // The modification time is read from disk on every call, and is 0 if the file is missing.
        // A null totalFiles becomes 0.
        return FileItem(
            id       = id,
            parentId = FileId(FileProvider.LOCAL, providerFileId = file.parent),
            name     = name,
            isFolder = isFolder,
            extension = extension,
            creationDate = creationDate,
            modificationTime = file.lastModified(),
            size     = size,
            totalFiles = totalFiles ?: 0,
            colorName  = colorName,
            nameWithoutExtension = file.nameWithoutExtension,
            localFileInfo = LocalFileInfo(path)
        )
    }
}

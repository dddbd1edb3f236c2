/*
 * Describes a file or folder for display and converts it to and from the shared FileItem model
 * through two companion functions.
 */
package com.android.domain.models

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider

data class File(
    val name: String,
    val path: String,
    val isFolder: Boolean,
    val extension: String,
    val creationDate: Long,
    val size: Long,
    val totalFiles: Int,
    val colorName: String? = null,
    var selectable: Boolean? = true,
    var isFavorite: Boolean,
    val showBadge: Boolean = false,
) {
    companion object {

        /**
         * The provider's file id becomes path, and isFavorite comes from the item's state, while
         * colorName, selectable and showBadge keep their defaults.
         */
        fun mapFileItem(fileItem: FileItem): File {
            return File(
                fileItem.name,
                fileItem.id.providerFileId,
                fileItem.isFolder,
                fileItem.extension,
                fileItem.creationDate,
                fileItem.size,
                fileItem.totalFiles,
                isFavorite = fileItem.state.isFavorite,
            )
        }

        /**
         * Builds a LOCAL FileId from path; creationDate fills both date positions, and favorite,
         * color, selectable and badge values are not carried over.
         */
        fun mapToFileItem(file: File): FileItem {
            return FileItem(
                FileId(FileProvider.LOCAL, null, file.path),
                null,
                file.name,
                file.isFolder,
                file.extension,
                file.creationDate,
                file.creationDate,
                file.size,
                file.totalFiles,
            )
        }
    }
}

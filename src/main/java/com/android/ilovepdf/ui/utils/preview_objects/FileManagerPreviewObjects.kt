/*
 * Fixed sample data for file manager previews: one current folder model plus a mixed list of
 * folder and PDF items. Each entry copies a default item and changes a few fields, so all other
 * fields keep the defaults.
 */
package com.android.ilovepdf.ui.utils.preview_objects

import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileState
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType

object FileManagerPreviewObjects {

    val currentFolder = FileModel.defaultFile.copy("Preview Folder", FileType.FOLDER, colorName = "FOLDER_5")

    /**
     * Sizes range from 5 to 256000, only Folder B carries a selected state, and only Folder C sets
     * a color name, so the rows differ visibly.
     */
    val files =
        listOf(
            FileItem.defaultFile.copy(name = "Folder A", isFolder = true, totalFiles = 25),
            FileItem.defaultFile.copy(name = "Folder B", isFolder = true, totalFiles = 10, state = FileState(selected = true)),
            FileItem.defaultFile.copy(name = "Folder C", isFolder = true, totalFiles = 25, colorName = "FOLDER_4"),
            FileItem.defaultFile.copy(name = "Document 1.pdf", isFolder = false, extension = "pdf", size = 565, totalFiles = 25),
            FileItem.defaultFile.copy(name = "Document 2.pdf", isFolder = false, extension = "pdf", size = 5, totalFiles = 25),
            FileItem.defaultFile.copy(name = "Document 3.pdf", isFolder = false, extension = "pdf", size = 256000, totalFiles = 25),
            FileItem.defaultFile.copy(name = "Document 4.pdf", isFolder = false, extension = "pdf", size = 1024, totalFiles = 25)
        )

}

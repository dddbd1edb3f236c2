package com.android.ilovepdf.ui.utils.preview_objects

import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileState
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType

/**
 * Sample data for file manager previews. Folders and PDFs are mixed, and one entry of each kind
 * varies selection state or colour.
 */
object FileManagerPreviewObjects {

    val currentFolder = FileModel.defaultFile.copy("Preview Folder", FileType.FOLDER, color = "FOLDER_5")

    val files =
        listOf(
            FileItem.defaultFile.copy(name = "Folder A", isFolder = true, childCount = 25),
            FileItem.defaultFile.copy(name = "Folder B", isFolder = true, childCount = 10, state = FileState(isSelected = true)),
            FileItem.defaultFile.copy(name = "Folder C", isFolder = true, childCount = 25, color = "FOLDER_4"),
            FileItem.defaultFile.copy(name = "Document 1.pdf", isFolder = false, type = "pdf", size = 565, childCount = 25),
            FileItem.defaultFile.copy(name = "Document 2.pdf", isFolder = false, type = "pdf", size = 5, childCount = 25),
            FileItem.defaultFile.copy(name = "Document 3.pdf", isFolder = false, type = "pdf", size = 256000, childCount = 25),
            FileItem.defaultFile.copy(name = "Document 4.pdf", isFolder = false, type = "pdf", size = 1024, childCount = 25)
        )

}

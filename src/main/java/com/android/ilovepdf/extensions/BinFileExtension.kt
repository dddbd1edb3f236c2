/*
 * Converts both bin file models to FileModel, reading name, extension and size from the file at
 * currentPath and using movedDate as the creation date.
 */
package com.android.ilovepdf.extensions

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.ui.model.BinFileModel
import java.io.File

fun BinFileModel.toFileModel(): FileModel =
    FileModel(
        name = File(currentPath).name,
        type = if (isFolder) FileType.FOLDER else FileType.DOC,
        path = currentPath,
        extension = File(currentPath).extension,
        creationDate = movedDate,
        size = File(currentPath).length(),
        0,
        isFavorite = false
    )

/**
 * Always maps to DOC, never FOLDER; File.length() returns 0 for a missing path, so size is 0 in
 * that case.
 */
fun com.android.ilovepdf.presentation.models.BinFileModel.toFileModel(): FileModel =
    FileModel(
        name = File(currentPath).name,
        type = FileType.DOC,
        path = currentPath,
        extension = File(currentPath).extension,
        creationDate = movedDate,
        size = File(currentPath).length(),
        0,
        isFavorite = false
    )

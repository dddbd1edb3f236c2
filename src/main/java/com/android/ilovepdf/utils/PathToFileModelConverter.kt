/*
 * Builds FileModel objects from file system paths, reading name, size, type and modification time
 * straight from each File.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import java.io.File

object PathToFileModelConverter {
    fun convertPathToFileModel(path: String): FileModel {
        // One path always yields one model, so index 0 exists.
        return convertPathsToFileModel(listOf(path))[0]
    }

    fun convertPathsToFileModel(paths: List<String>): List<FileModel> {
        val files = mutableListOf<FileModel>()

        paths.forEach { path ->
            files.add(mapFileToFileModel(File(path)))
        }

        return files
    }

    private fun mapFileToFileModel(file: File): FileModel {
        return FileModel(
            name = file.name,
            type = if (file.isFile) FileType.DOC else FileType.FOLDER,
            path = file.path,
            extension = file.extension,
            creationDate = file.lastModified(),
            size = file.length(),
            totalFiles = 0,
            selected = false,
            isFavorite = false
        )
    }
}

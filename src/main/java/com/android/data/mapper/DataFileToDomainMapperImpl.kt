package com.android.data.mapper

import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import com.android.domain.models.DomainResult
import com.android.domain.models.File

class DataFileToDomainMapperImpl : DataFileToDomainMapper {
    /**
     * Success maps every file and keeps list order; Error passes its exception through.
     */
    override fun mapFiles(result: DataResult<List<FileDataModel>>): DomainResult<List<File>> {
        return when (result) {
            is DataResult.Success -> DomainResult.Success(result.data.map { mapFile(it) })
            is DataResult.Error -> DomainResult.Error(result.exception)
        }
    }

    /**
     * A null total count becomes 0 and a null favourite flag false.
     */
    private fun mapFile(file: FileDataModel): File {
        return File(
            name = file.name,
            path = file.path,
            isFolder = file.isFolder,
            extension = file.extension,
            creationDate = file.creationDate,
            size = file.size,
            totalFiles = file.totalFiles ?: 0,
            colorName = file.colorName,
            isFavorite = file.isFavorite ?: false
        )
    }
}

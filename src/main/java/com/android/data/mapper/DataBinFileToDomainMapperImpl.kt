/*
 * Converts data-layer bin file results into domain results. On success, each file is copied field
 * by field into a DomainBinFile. On error, the exception is passed through unchanged.
 */
package com.android.data.mapper

import com.android.data.models.BinFileDataModel
import com.android.data.models.DataResult
import com.android.domain.models.DomainBinFile
import com.android.domain.models.DomainResult

class DataBinFileToDomainMapperImpl: DataBinFileToDomainMapper {
    override fun mapBinFiles(result: DataResult<List<BinFileDataModel>>): DomainResult<List<DomainBinFile>> {
        return when (result) {
            is DataResult.Success -> {
                // List order is kept, and an empty list gives an empty success.
                DomainResult.Success(result.data.map { mapFile(it) })
            }
            is DataResult.Error -> {
                DomainResult.Error(result.exception)
            }
        }
    }

    /**
     * Copies the current path, origin path, moved date and folder flag as they are.
     */
    private fun mapFile(file: BinFileDataModel): DomainBinFile {
        return DomainBinFile(
            currentPath = file.currentPath,
            originPath = file.originPath,
            movedDate = file.movedDate,
            isFolder = file.isFolder
        )
    }


}

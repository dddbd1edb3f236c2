/*
 * Builds the presentation bin file model from the UI one, copying current path, origin path and
 * moved date, and marking it FOLDER when the source is a folder, otherwise DOC.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.ilovepdf.presentation.models.BinFileModel
import com.android.ilovepdf.presentation.models.FileType

class BinFileToFileModelMapperImpl : BinFileToFileModelMapper {
    override fun mapFile(
        binFile: com.android.ilovepdf.ui.model.BinFileModel,
        extension: String?,
        originalExtension: String?
    ) = BinFileModel(
        currentPath = binFile.currentPath,
        originPath = binFile.originPath,
        movedDate = binFile.movedDate,
        type = if (binFile.isFolder) FileType.FOLDER else FileType.DOC
    )
}

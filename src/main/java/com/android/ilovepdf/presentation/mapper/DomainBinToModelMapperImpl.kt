/*
 * Converts domain bin entries into BinFileModel list items. It copies each entry's paths, moved
 * date and folder flag, then stamps on the list mode and selection flag chosen by the caller.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.DomainBinFile
import com.android.ilovepdf.ui.model.BinFileModel
import com.android.ilovepdf.ui.model.ListMode

class DomainBinToModelMapperImpl : DomainBinToModelMapper {
    /**
     * listMode is shared by every entry, just like selectionMode, and an empty input yields an
     * empty list.
     */
    override fun mapFiles(
        domainFiles: List<DomainBinFile>,
        selectionMode: Boolean,
        listMode: ListMode,
        requiredExtensions: List<String>?
    ): List<BinFileModel> {
        // Order and count follow the input list. Every entry's isSelectionMode takes the single
        // selectionMode value.
        return domainFiles.map { file ->
            BinFileModel(
                currentPath = file.currentPath,
                originPath = file.originPath,
                movedDate = file.movedDate,
                isSelectionMode = selectionMode,
                listMode = listMode,
                isFolder = file.isFolder,
            )
        }
    }
}

package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.DomainBinFile
import com.android.ilovepdf.ui.model.BinFileModel
import com.android.ilovepdf.ui.model.ListMode

/**
 * Converts domain bin entries to UI models. Every file gets the same selection flag and list mode,
 * so selection applies to the whole list.
 */
interface DomainBinToModelMapper {
    /**
     * Maps a list of domain bin files to model bin files.
     *
     * @param domainFiles The list of domain bin files to be mapped.
     * @param selectionMode Whether the bin files are in selection mode or not.
     * @param listMode The mode of the list.
     * @param requiredExtensions The list of required file extensions for the list, if applicable. It is nullable.
     *
     * @return A list of mapped model bin files.
     */
    fun mapFiles(
        domainFiles: List<DomainBinFile>,
        selectionMode: Boolean,
        listMode: ListMode,
        requiredExtensions: List<String>? = null
    ): List<BinFileModel>
}

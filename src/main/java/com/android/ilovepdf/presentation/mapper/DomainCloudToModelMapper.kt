package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.DomainCloudAccount
import com.android.domain.models.DomainCloudFile
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.ListMode

/**
 * Also decides whether each file can be picked. Folders stay enabled whenever extensions are
 * given, and extensions are matched against their uppercase form.
 */
interface DomainCloudToModelMapper {
    /**
     * Maps a list of domain cloud files to a list of model cloud files.
     * This function takes a list of domain cloud files and converts them to a list
     * of model cloud files with additional parameters for selection mode, list mode,
     * and required extensions.
     *
     * @param domainFiles The list of domain cloud files to be mapped.
     * @param selectionMode A boolean indicating whether this is a selection mode.
     * @param listMode The current list mode, represented by [ListMode].
     * @param requiredExtensions A list of extensions required to select files, or null if any file is allowed.
     * @return A list of [CloudFileModel] with the mapped data.
     */
    fun mapFiles(
        domainFiles: List<DomainCloudFile>,
        selectionMode: Boolean,
        listMode: ListMode,
        requiredExtensions: List<String>? = null
    ): List<CloudFileModel>

    /**
     * Maps a list of domain cloud accounts to a list of model cloud accounts.
     */
    fun mapAccounts(domainAccounts: List<DomainCloudAccount>): List<CloudAccountModel>
}

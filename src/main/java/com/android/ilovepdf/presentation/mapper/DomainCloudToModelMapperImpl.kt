/*
 * Turns domain cloud files and accounts into UI models, keeping input order and length. mapFiles
 * copies each file's fields one to one and works out a disabled flag through isDisabled, from the
 * list mode and the optional required extensions. mapAccounts copies account fields directly.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.DomainCloudAccount
import com.android.domain.models.DomainCloudFile
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.ListMode

class DomainCloudToModelMapperImpl : DomainCloudToModelMapper {

    override fun mapFiles(
        domainFiles: List<DomainCloudFile>,
        selectionMode: Boolean,
        listMode: ListMode,
        requiredExtensions: List<String>?
    ): List<CloudFileModel> {
        // Two domain fields are renamed on the way: downloading becomes isDownloading and
        // lastModification becomes modificationTime.
        return domainFiles.map { file ->
            CloudFileModel(
                id = file.id,
                type = file.type,
                name = file.name,
                isFolder = file.isFolder,
                size = file.size,
                thumbnail = file.thumbnail,
                creationTime = file.creationTime,
                extension = file.extension,
                isDownloading = file.downloading,
                uploadStatus = file.uploadStatus,
                isInLocalStorage = file.isInLocalStorage,
                localPath = file.localPath,
                ownerId = file.ownerId,
                modificationTime = file.lastModification,
                revision = file.revision,
                isSharedWithMe = file.isSharedWithMe,
                disabled = isDisabled(file, listMode, requiredExtensions),
                parentId = file.parentId,
                siteId = file.siteId,
                listMode = listMode,
                isSelectionMode = selectionMode
            )
        }
    }

    private fun isDisabled(
        domainCloudFile: DomainCloudFile,
        listMode: ListMode,
        requiredExtensions: List<String>?
    ): Boolean {
        // With no extension list, only Picker mode disables anything, and then it disables every
        // non-folder. With a list, folders stay enabled, and a file is disabled unless its
        // uppercased extension is in the list. Example: for ["PDF"], "pdf" is enabled, while
        // "docx" or a null extension is disabled. Only the file side is uppercased, so list
        // entries must be uppercase: ["pdf"] would disable every file.
        return if (requiredExtensions == null) {
            listMode == ListMode.Picker && !domainCloudFile.isFolder
        } else {
            if (domainCloudFile.isFolder) false
            else !requiredExtensions.contains(domainCloudFile.extension?.uppercase())
        }
    }

    override fun mapAccounts(domainAccounts: List<DomainCloudAccount>): List<CloudAccountModel> {
        return domainAccounts.map { account ->
            CloudAccountModel(
                accountId = account.id,
                type = account.type,
                name = account.name,
                email = account.email,
                avatarUrl = account.avatarUrl
            )
        }
    }
}

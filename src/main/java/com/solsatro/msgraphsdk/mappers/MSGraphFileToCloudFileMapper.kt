/*
 * Converts a Graph DriveItem into the library's CloudFile model. It covers items held in the drive
 * itself and items that point at another drive through remoteItem. mapToCloudFile picks file or
 * folder mapping by which facet is present. The private resolvers then fill each field, mostly
 * preferring the item's own value and falling back to the remote item's. A remote item is always
 * marked shared. A local item is shared when forceShared is set or DriveItem.shared is present. An
 * item with no file or folder facet, or with no id or name on either itself or its remote item,
 * raises IllegalArgumentException.
 */
package com.solsatro.msgraphsdk.mappers

import com.solsatro.msgraphsdk.common.UtilsExtensions.toEpochDate
import com.solsatro.msgraphsdk.common.mimetypeUtils.MimeDataUtils
import com.solsatro.msgraphsdk.models.CloudFile
import com.microsoft.graph.models.DriveItem

class MSGraphFileToCloudFileMapper {

    fun mapToCloudFile(
        oneDriveItem: DriveItem,
        currentAccount: String?,
        siteId: String
    ): CloudFile = mapToCloudFile(oneDriveItem, currentAccount, siteId, forceShared = false)

    /**
     * @param forceShared When true, the item is treated as shared regardless of the
     * presence of DriveItem.shared.
     */
    fun mapToCloudFile(
        oneDriveItem: DriveItem,
        currentAccount: String?,
        siteId: String,
        forceShared: Boolean
    ): CloudFile {
        // Branch order matters. A local file or folder facet is checked before remoteItem, so an
        // item that has both is mapped from its own facet and keeps the computed shared flag
        // instead of being forced to shared.
        return when {
            oneDriveItem.file != null -> mapCloudFile(
                oneDriveItem, (forceShared || oneDriveItem.shared != null), currentAccount, siteId
            )

            oneDriveItem.remoteItem?.file != null -> mapCloudFile(
                oneDriveItem, true, currentAccount, siteId
            )

            oneDriveItem.folder != null -> mapCloudFolder(
                oneDriveItem, (forceShared || oneDriveItem.shared != null), currentAccount, siteId
            )

            oneDriveItem.remoteItem?.folder != null -> mapCloudFolder(
                oneDriveItem, true, currentAccount, siteId
            )

            else -> throw IllegalArgumentException("Invalid DriveItem type")
        }
    }

    /**
     * Falls back to the remote item's id, so a shortcut with no id of its own still gets one. If
     * neither has an id, the mapping fails.
     */
    private fun resolveItemId(item: DriveItem): String {
        return item.id ?: item.remoteItem?.id
        ?: throw IllegalArgumentException("DriveItem id is null")
    }

    private fun resolveItemName(item: DriveItem): String {
        return item.name ?: item.remoteItem?.name
        ?: throw IllegalArgumentException("DriveItem name is null")
    }

    /**
     * Unlike the other resolvers, this prefers the remote item's parent. When neither parent is
     * known, it yields an empty string rather than null.
     */
    private fun resolveParentId(item: DriveItem): String {
        return item.remoteItem?.parentReference?.id
            ?: item.parentReference?.id
            ?: ""
    }

    /**
     * A blank siteId argument counts as absent. For example, " " falls through to the remote
     * parentReference siteId and then to the local one, and the result may still be null.
     */
    private fun resolveSiteId(item: DriveItem, siteId: String?): String? {
        return siteId?.ifBlank { null }
            ?: item.remoteItem?.parentReference?.siteId
            ?: item.parentReference?.siteId
    }

    /**
     * Only the first thumbnail set is used, trying medium, then large, then small.
     */
    private fun resolveThumbnailUrl(item: DriveItem): String? {
        val thumbs = item.thumbnails?.firstOrNull()
        return thumbs?.medium?.url
            ?: thumbs?.large?.url
            ?: thumbs?.small?.url
    }

    /**
     * An extension derived from the MIME type wins. Otherwise the text after the last dot of the
     * name is used, so "report.final.pdf" gives "pdf". "README" gives null because
     * substringAfterLast returns its empty default.
     */
    private fun resolveExtension(item: DriveItem, mimeType: String?): String? {
        val fromMime = mimeType?.let { MimeDataUtils.extensionFromMimeType(it) }
        return when {
            !fromMime.isNullOrBlank() -> fromMime
            else -> {
                val name = resolveItemName(item)
                val fromName = name.substringAfterLast('.', "")
                if (fromName.isNotBlank()) fromName else null
            }
        }
    }

    private fun mapCloudFile(
        item: DriveItem,
        isShared: Boolean,
        currentAccount: String?,
        siteId: String
    ): CloudFile {
        // The file facet is read again here for its mimeType. The throw only fires if this is
        // called without a file facet, which mapToCloudFile's branches rule out.
        val file = item.file
            ?: item.remoteItem?.file
            ?: throw IllegalArgumentException("Invalid item type")

        // A null currentAccount becomes an empty ownerId.
        return CloudFile(
            id = resolveItemId(item),
            isFolder = false,
            name = resolveItemName(item),
            size = item.size ?: item.remoteItem?.size,
            creationTime = item.createdDateTime?.toEpochDate()
                ?: item.remoteItem?.createdDateTime?.toEpochDate(),
            extension = resolveExtension(item, file.mimeType),
            lastModificationTime = item.lastModifiedDateTime?.toEpochDate()
                ?: item.remoteItem?.lastModifiedDateTime?.toEpochDate(),
            ownerId = currentAccount ?: "",
            isShared = isShared,
            parentId = resolveParentId(item),
            thumbnail = resolveThumbnailUrl(item),
            siteId = resolveSiteId(item, siteId)
        )
    }

    /**
     * Folders get no extension, unlike mapCloudFile. No facet check is needed because
     * mapToCloudFile only calls this after finding a folder facet.
     */
    private fun mapCloudFolder(
        item: DriveItem,
        isShared: Boolean,
        currentAccount: String?,
        siteId: String
    ): CloudFile {
        return CloudFile(
            id = resolveItemId(item),
            isFolder = true,
            name = resolveItemName(item),
            size = item.size ?: item.remoteItem?.size,
            creationTime = item.createdDateTime?.toEpochDate()
                ?: item.remoteItem?.createdDateTime?.toEpochDate(),
            lastModificationTime = item.lastModifiedDateTime?.toEpochDate()
                ?: item.remoteItem?.lastModifiedDateTime?.toEpochDate(),
            ownerId = currentAccount ?: "",
            isShared = isShared,
            parentId = resolveParentId(item),
            thumbnail = resolveThumbnailUrl(item),
            siteId = resolveSiteId(item, siteId)
        )
    }
}

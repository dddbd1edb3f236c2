/*
 * Converts a Microsoft Graph remote file into the app's common CloudFile. It copies fields one to
 * one, and the remote file supplies its own thumbnail, parent id and site id.
 */
package com.android.ilovepdf.cloud.mappers

import com.android.common.models.CloudFile
import com.android.common.models.CloudType
import com.solsatro.msgraphsdk.models.CloudFile as MsGraphRemoteFile

class MsGraphFileToCloudFileMapper {
    fun mapFile(remoteFile: MsGraphRemoteFile, isSharePoint:Boolean): CloudFile {
        return CloudFile(
            id = remoteFile.id,
            type = if (isSharePoint) CloudType.SharePoint else CloudType.OneDrive,
            isFolder = remoteFile.isFolder,
            name = remoteFile.name,
            size = remoteFile.size,
            thumbnail = remoteFile.thumbnail,
            creationTime = remoteFile.creationTime,
            extension = remoteFile.extension,
            lastModificationTime = remoteFile.lastModificationTime,
            ownerId = remoteFile.ownerId,
            isSharedWithMe = remoteFile.isShared,
            parentId = remoteFile.parentId,
            siteId = remoteFile.siteId
        )
    }
}

package com.android.ilovepdf.cloud.mappers

import com.android.common.models.CloudFile
import com.android.common.models.CloudType
import com.solsatro.msgraphsdk.models.CloudFile as MsGraphRemoteFile

class MsGraphFileToCloudFileMapper {
    /**
     * One remote model serves both OneDrive and SharePoint, so the caller's flag picks the cloud
     * type. Unlike the Dropbox mapper, parentId and siteId come from the remote file itself.
     */
    fun mapFile(cloudFile: MsGraphRemoteFile, isSharePoint:Boolean): CloudFile {
        return CloudFile(
            id = cloudFile.id,
            type = if (isSharePoint) CloudType.SharePoint else CloudType.OneDrive,
            isFolder = cloudFile.isFolder,
            name = cloudFile.name,
            size = cloudFile.size,
            thumbnail = cloudFile.thumbnail,
            creationTime = cloudFile.creationTime,
            extension = cloudFile.extension,
            lastModificationTime = cloudFile.lastModificationTime,
            ownerId = cloudFile.ownerId,
            isSharedWithMe = cloudFile.isShared,
            parentId = cloudFile.parentId,
            siteId = cloudFile.siteId
        )
    }
}

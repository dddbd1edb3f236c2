package com.android.ilovepdf.cloud.mappers

import com.android.common.models.CloudFile
import com.android.common.models.CloudType
import com.solsatro.dropboxsdk.DropboxUser
import com.solsatro.dropboxsdk.models.CloudFile as DropboxRemoteFile

class DropboxFileToCloudFileMapper{
    fun mapToCloudFile(
        file: DropboxRemoteFile,
        account: DropboxUser?,
        parentId: String
    ): CloudFile {
        return mapFile(file, account, parentId)
    }

    private fun mapFile(
        remoteFile: DropboxRemoteFile,
        account: DropboxUser?,
        parentId:String
    ): CloudFile {
        // The thumbnail field carries the file id rather than an image link. parentId comes from
        // the caller, not the remote file. A null account leaves ownerPicture and ownerName null.
        return CloudFile(
            id = remoteFile.id,
            type = CloudType.Dropbox,
            isFolder = remoteFile.isFolder,
            name = remoteFile.name,
            size = remoteFile.size,
            thumbnail = remoteFile.id,
            creationTime = remoteFile.creationTime,
            extension = remoteFile.extension,
            lastModificationTime = remoteFile.lastModificationTime,
            ownerId = remoteFile.ownerId,
            revision = remoteFile.rev,
            isSharedWithMe = remoteFile.isShared,
            parentId = parentId,
            ownerPicture = account?.avatar,
            ownerName = account?.name,
        )
    }

}

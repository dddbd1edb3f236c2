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
        cloudFile: DropboxRemoteFile,
        account: DropboxUser?,
        parentId:String
    ): CloudFile {
        // The thumbnail field carries the file id rather than an image link. parentId comes from
        // the caller, not the remote file. A null account leaves ownerPicture and ownerName null.
        return CloudFile(
            id = cloudFile.id,
            type = CloudType.Dropbox,
            isFolder = cloudFile.isFolder,
            name = cloudFile.name,
            size = cloudFile.size,
            thumbnail = cloudFile.id,
            creationTime = cloudFile.creationTime,
            extension = cloudFile.extension,
            lastModificationTime = cloudFile.lastModificationTime,
            ownerId = cloudFile.ownerId,
            revision = cloudFile.rev,
            isSharedWithMe = cloudFile.isShared,
            parentId = parentId,
            ownerPicture = account?.avatar,
            ownerName = account?.name,
        )
    }

}

package com.android.common.models

import com.android.common.file_manager.CloudFileInfo
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem

/**
 * With a null accountKey, the id's accountKey falls back to ownerId, while parentId keeps the null key and
 * cloudFileInfo stays null.
 */
fun CloudFile.toFileItem(accountKey: String?): FileItem {
    // nameWithoutExtension drops only the last extension: "report.v2.pdf" gives "report.v2", and a name
    // without a dot stays whole.
    return FileItem(
        id = FileId(
            provider = FileId.cloudTypeToFileProvider(type),
            accountKey = accountKey ?: ownerId,
            providerFileId = id,
            siteId = siteId
        ),
        parentId = FileId(
            provider = FileId.cloudTypeToFileProvider(type),
            accountKey = accountKey,
            providerFileId = parentId,
        ),
        name = name,
        isFolder = isFolder,
        extension = extension ?: "",
        creationDate = creationTime ?: 0,
        modificationTime = lastModificationTime ?: 0,
        size = size ?: 0,
        0,
        null,
        nameWithoutExtension = name.substringBeforeLast("."),
        cloudFileInfo = accountKey?.let {
            CloudFileInfo(
                accountKey = it,
                ownerId = ownerId,
                isSharedWithMe = isSharedWithMe,
                revision = revision,
                siteId = siteId,
                thumbnail = thumbnail,
                ownerName = ownerName,
                ownerPicture = ownerPicture
            )
        }
    )
}

package com.android.common.models

import com.android.common.file_manager.CloudFileInfo
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem

/**
 * With a null accountKey, fileId falls back to ownerId, while parentId keeps the null key and
 * cloudFileInfo stays null.
 */
fun CloudFile.toFileItem(accountKey: String?): FileItem {
    // nameTitle drops only the last extension: "report.v2.pdf" gives "report.v2", and a name
    // without a dot stays whole.
    return FileItem(
        fileId = FileId(
            provider = FileId.cloudTypeToFileProvider(type),
            accountKey = accountKey ?: ownerId,
            id = id,
            siteId = siteId
        ),
        parentId = FileId(
            provider = FileId.cloudTypeToFileProvider(type),
            accountKey = accountKey,
            id = parentId,
        ),
        name = name,
        isFolder = isFolder,
        extension = extension ?: "",
        creationTime = creationTime ?: 0,
        lastModificationTime = lastModificationTime ?: 0,
        size = size ?: 0,
        0,
        null,
        nameTitle = name.substringBeforeLast("."),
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

/*
 * Saves file metadata as flat database rows and rebuilds FileItem objects from them, adding a
 * favorite flag that is looked up separately for each row. When a local entry is renamed or moved,
 * its stored path is rewritten in the file-info, favorite and recent tables together. A
 * folder-wide prefix rewrite or a single-path update is chosen by checking the new path on disk.
 * For other providers, a rename changes only the stored name and a move changes nothing.
 */
package com.android.ilovepdf.database

import com.android.common.file_manager.CloudFileInfo
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.FileState
import com.android.common.file_manager.LocalFileInfo
import com.android.data.FileItemInfoStore
import com.android.ilovepdf.database.models.FileItemInfoDBModel
import java.io.File

class FileItemInfoStoreImpl(
    private val fileItemInfoDao: FileItemInfoDao,
    private val favoriteDao: FavoriteDao,
    private val recentFilesDao: RecentFilesDao,

    ) : FileItemInfoStore {

    override suspend fun storeFileInfo(fileItem: FileItem) {
        fileItemInfoDao.saveFileItemInfo(fileItem.mapToFileInfoDB())
    }

    /**
     * The lookup keys on provider and providerFileId only, so accountKey in the FileId plays no
     * part in which row is found.
     */
    override suspend fun getStoredFileItem(fileId: FileId): FileItem? {
        return fileItemInfoDao.getFileItemInfo(fileId.provider, fileId.providerFileId)
            ?.mapToFileItem()
    }

    override suspend fun getFileByPath(path: String): FileItem? {
        return fileItemInfoDao.getFileItemInfoByPath(path)?.mapToFileItem()
    }


    override suspend fun onRename(
        oldFileId: FileId,
        newFileId: FileId,
        newName: String
    ) {

        // Local ids are paths, so a rename changes the id itself and every table keyed by it must
        // follow; other providers keep their id, so only the name column is updated.
        when (oldFileId.provider) {
            FileProvider.LOCAL -> {
                rewriteLocalFileId(oldFileId, newFileId, newName)
            }

            else -> {
                fileItemInfoDao.updateFileName(
                    oldFileId.provider,
                    oldFileId.providerFileId,
                    newName
                )
            }
        }
    }

    override suspend fun onMoved(
        oldFileId: FileId,
        newFileId: FileId
    ) {
        // A non-local id stays the same after a move, so the stored rows remain valid as they are.
        when (oldFileId.provider) {
            FileProvider.LOCAL -> {
                rewriteLocalFileId(oldFileId, newFileId)
            }

            else -> {
                // Nothing to do here
            }
        }
    }

    /**
     * A null newFileName, as passed from onMoved, takes the name from the last segment of the new
     * path, e.g. "/docs/b/report.pdf" gives "report.pdf". isDirectory reads the filesystem, so
     * this must run after the change has happened on disk; if nothing exists at the new path, the
     * single-file branch is taken.
     */
    private suspend fun rewriteLocalFileId(
        oldFileId: FileId,
        newFileId: FileId,
        newFileName: String? = null
    ) {
        val newFile = File(newFileId.providerFileId)
        val providerFileName = newFileName ?: newFile.name
        if (newFile.isDirectory) {
            onRenameFolder(
                oldFileId,
                newFileId,
                providerFileName
            )
        } else {
            onRenameFile(
                oldFileId,
                newFileId,
                providerFileName
            )
        }
    }

    /**
     * Each DAO gets the old and new folder paths as prefixes plus a LIKE pattern for the folder's
     * descendants, so the folder row and every row under it move together. Renaming "/docs/a" to
     * "/docs/b" builds "/docs/a/%", which matches "/docs/a/x.pdf" but not "/docs/ab.pdf".
     */
    private suspend fun onRenameFolder(
        oldFileId: FileId,
        newFileId: FileId,
        renamedFileName: String
    ) {
        fileItemInfoDao.rewritePathsForLocalFolder(
            provider = FileProvider.LOCAL,
            oldPrefix = oldFileId.providerFileId,
            newPrefix = newFileId.providerFileId,
            oldChildrenLike = childrenLikePrefix(oldFileId.providerFileId),
            newName = renamedFileName
        )

        favoriteDao.rewriteFileIdsForFolder(
            provider = FileProvider.LOCAL,
            oldPrefix = oldFileId.providerFileId,
            newPrefix = newFileId.providerFileId,
            oldChildrenLike = childrenLikePrefix(oldFileId.providerFileId)
        )

        recentFilesDao.rewriteFileIdsForFolder(
            provider = FileProvider.LOCAL,
            oldPrefix = oldFileId.providerFileId,
            newPrefix = newFileId.providerFileId,
            oldChildrenLike = childrenLikePrefix(oldFileId.providerFileId)
        )
    }

    /**
     * Only the row keyed by the exact old path changes in each table; file info also receives the
     * new name, while favorites and recents need only the id.
     */
    private suspend fun onRenameFile(
        oldFileId: FileId,
        newFileId: FileId,
        renamedFileName: String
    ) {
        fileItemInfoDao.updateLocalFilePath(
            provider = FileProvider.LOCAL,
            oldPath = oldFileId.providerFileId,
            newPath = newFileId.providerFileId,
            newName = renamedFileName
        )


        favoriteDao.updateFileId(
            provider = FileProvider.LOCAL,
            oldFileId = oldFileId.providerFileId,
            newFileId = newFileId.providerFileId
        )
        recentFilesDao.updateFileId(
            provider = FileProvider.LOCAL,
            oldFileId = oldFileId.providerFileId,
            newFileId = newFileId.providerFileId
        )
    }

    /**
     * Stripping trailing slashes makes "/docs/a/" and "/docs/a" produce the same pattern.
     */
    private fun normalizeDirPath(path: String): String =
        if (path == "/") "/" else path.trimEnd('/')

    /**
     * The appended "/%" limits the match to entries inside the directory, e.g. "/docs/a/" becomes
     * "/docs/a/%".
     */
    private fun childrenLikePrefix(oldDir: String): String =
        "${normalizeDirPath(oldDir)}/%"

    /**
     * Parent columns are null when there is no parent. Cloud columns are null without
     * cloudFileInfo, except isSharedWithMe, which is stored as false.
     */
    private fun FileItem.mapToFileInfoDB(): FileItemInfoDBModel {
        return FileItemInfoDBModel(
            provider = id.provider,
            accountKey = id.accountKey,
            fileId = id.providerFileId,
            parentProvider = parentId?.provider,
            parentAccountKey = parentId?.accountKey,
            parentFileId = parentId?.providerFileId,
            name = name,
            isFolder = isFolder,
            extension = extension,
            creationDate = creationDate,
            modificationTime = modificationTime,
            size = size,
            totalFiles = totalFiles,
            ownerId = cloudFileInfo?.ownerId,
            ownerDisplayName = cloudFileInfo?.ownerDisplayName,
            isSharedWithMe = cloudFileInfo?.isSharedWithMe ?: false,
            revision = cloudFileInfo?.revision,
            siteId = cloudFileInfo?.siteId,
            localPath = localFileInfo?.path,
            thumbnailUrl = cloudFileInfo?.thumbnail,
            ownerName = cloudFileInfo?.ownerName,
            ownerPicture = cloudFileInfo?.ownerPicture,
            color = colorName

        )
    }

    /**
     * Nested objects are rebuilt from nullable columns: a parent id only when parentProvider is
     * set, local info only when localPath is set, cloud info only when accountKey is set. Favorite
     * state is not kept in this row, so each mapping runs an extra favoriteDao query.
     */
    private fun FileItemInfoDBModel.mapToFileItem(
    ): FileItem {
        val id = FileId(
            provider = provider,
            accountKey = accountKey,
            providerFileId = fileId,
            siteId = siteId
        )

        // parentFileId is taken as non-null whenever parentProvider is, which holds for rows
        // written by mapToFileInfoDB because both come from the same parentId.
        val parent: FileId? = parentProvider?.let {
            FileId(
                provider = it,
                accountKey = parentAccountKey,
                providerFileId = parentFileId!!,
            )
        }

        val localFileInfo = localPath?.let {
            LocalFileInfo(path = it)
        }

        val cloudFileInfo = accountKey?.let {
            CloudFileInfo(
                accountKey = it,
                ownerId = ownerId,
                ownerDisplayName = ownerDisplayName,
                isSharedWithMe = isSharedWithMe,
                revision = revision,
                siteId = siteId,
                thumbnail = thumbnailUrl,
                ownerName = ownerName,
                ownerPicture = ownerPicture
            )
        }
        // The favorite lookup uses provider and provider file id only; the account key is not part
        // of it.
        val isFavorite = favoriteDao.getFavorite(fileId = id.providerFileId, provider =  id.provider ) != null
        return FileItem(
            id = id,
            parentId = parent,

            name = name,
            isFolder = isFolder,
            extension = extension,
            creationDate = creationDate,
            modificationTime = modificationTime,
            size = size,
            totalFiles = totalFiles,
            colorName = color,

            localFileInfo = localFileInfo,
            cloudFileInfo = cloudFileInfo,

            state = FileState(
                isFavorite = isFavorite
            )
        )
    }

    /**
     * Returns null when no row matches the provider and id, or when the stored color is null.
     */
    override suspend fun getFileColor(fileId: FileId): String? =
        fileItemInfoDao.getFileItemFileColor(fileId.provider, fileId.providerFileId)


}

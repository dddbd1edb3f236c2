/*
 * Routes accepted move-to-bin changes by currentFileId's provider: local moves pass the bin path
 * and upserted items, while every other provider passes only the removed ids.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileProvider
import com.android.common.models.FileManagerChanges

suspend fun FilesViewModelImpl.onMoveToBinChanges(
    binPath: String,
    upserted: List<FileManagerChanges.Upsert>,
    removed: List<FileManagerChanges.Removed>
) {
    when ( currentFileId.provider) {
        FileProvider.LOCAL -> {
            onLocalFilesMovedToBin(binPath, upserted.map { it.item })
        }
        else -> {
            onCloudFilesMovedToBin(removed.map { it.id })
        }
    }
}

/*
 * Logs the folder-color pick, saves the color as a hex string against the item's id, and forwards
 * the use case result to the view model.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.ui.graphics.Color
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.ui.components.compose_extensions.toHexString
import com.mobile.ilovepdfanalytics.sender.UserAction

internal suspend fun FilesViewModelImpl.applyFolderColor(itemFile: FileItem, color: Color) {
    sendAnalytics(UserAction.FolderColorPicked(currentScreen))
    val itemFileId = itemFile.id
    val colorHex = color.toHexString()
    val result = setFolderColorUseCase.execute(itemFileId, colorHex)
    // Upserts and removals reach onColorSelectedChanges; the trailing block does nothing.
    onFileManagerChanges(result, { upserted, removed -> onColorSelectedChanges(upserted, removed) }) {}
}

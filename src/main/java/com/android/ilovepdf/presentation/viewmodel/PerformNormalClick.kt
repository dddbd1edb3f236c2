/*
 * Handles a tap on a file item: folders lose their badge, log an open event and navigate, while
 * other items go to file opening.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.file_manager.FileItem
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.UserAction

internal suspend fun FilesViewModelImpl.performNormalClick(
    file: FileItem
) {
    if (file.isFolder) {
        processBadgeManager.removeBadge(file.id)
        sendAnalytics(UserAction.OpenFile(currentScreen, referrer = AppReferrer.FileExplorer))
        emitAction(FilesViewModel.Action.NavigateToFolder(file = file.id))
        // The early return keeps folders from also reaching handleFileOpening.
        return
    }

    handleFileOpening(file)
}

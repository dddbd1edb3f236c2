/*
 * Dispatches a contextual-menu action for the selected files. The tools action fills the open
 * popup with every tool that matches the selection, anchors its second level to rect, shows the
 * tools options and returns without closing the action bar. Every other action goes to its own
 * handler, and then the action bar closes.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.ui.geometry.Rect
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.model.ContextualAction
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction

internal suspend fun FilesViewModelImpl.handleContextualAction(action: ContextualAction, rect: Rect) {
    if (action is ContextualAction.ToolsAction) {
        sendAnalytics(UserAction.OpenToolsMenu(AppScreen.FileExplorer))
        // Without a contextual selection there is nothing to offer, so the state stays unchanged
        // and nothing is posted.
        val selection = currentState.contextualFiles ?: return
        // Sections are flattened into one list and their keys are dropped.
        val selectionTools =
            ToolsModelProvider.getToolsWithSectionsByType(selection.map { FileModel.toFileModel(it) }).flatMap { (_, value) -> value }.toMutableList()
        // If no popup is open, filePopup stays null and the tools are not stored, yet
        // showToolsOptions still becomes true.
        currentState = currentState.copy(
            filePopup = currentState.filePopup?.copy(tools = selectionTools, secondLevelRect = rect)
        )
        currentState = currentState.copy(showToolsOptions = true)

        postViewState()
        return
    }

    when (action) {
        ContextualAction.ChangeFolderColorAction -> onSetFileColorPressed()
        ContextualAction.CompressAction -> onCompressPressed()
        ContextualAction.CopyAction -> onCopySelectionPressed()
        ContextualAction.DeleteAction -> Unit
        ContextualAction.DownloadAction -> onDownloadPressed()
        ContextualAction.DuplicateAction -> onDuplicateFilesPressed()
        ContextualAction.FavoriteAction -> addFavorite()
        ContextualAction.FolderWithSelectionAction -> onCreateFolderWithSelectionPressed()
        ContextualAction.MoveAction -> onMoveSelectionPressed()
        ContextualAction.MoveToBinAction -> moveToBin()
        ContextualAction.RemoveFavoriteAction -> removeFavorite()
        ContextualAction.RenameAction -> onRenamePressed()
        ContextualAction.ShareAction -> sharePressed()
        ContextualAction.UploadToCloudAction -> uploadToCloudPressed()
        ContextualAction.Info -> onMetadataPressed()
        else -> Unit
    }
    onCloseActionBarClick()
}

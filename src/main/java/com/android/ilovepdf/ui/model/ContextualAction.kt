/*
 * Lists a closed set of 22 popup actions, each a data object singleton under one sealed class. No
 * subclass carries data, so each action has one instance with a generated equals and toString. A
 * when over ContextualAction can be exhaustive without an else branch, and adding an object forces
 * every such exhaustive when to handle it.
 */
package com.android.ilovepdf.ui.model

// Represents each unique action a command from a contextual popup might have
sealed class ContextualAction() {
    data object ChangeFolderColorAction : ContextualAction()
    data object MoveToBinAction : ContextualAction()
    data object UploadToCloudAction : ContextualAction()
    data object MoveAction : ContextualAction()
    data object SelectAll : ContextualAction()
    data object GoToFolder : ContextualAction()
    data object CompressAction : ContextualAction()
    data object DeleteAction : ContextualAction()
    data object DuplicateAction : ContextualAction()

    data object Rotate : ContextualAction()
    data object ShareAction : ContextualAction()
    data object CopyAction : ContextualAction()
    data object ToolsAction : ContextualAction()
    data object RenameAction : ContextualAction()
    data object DownloadAction : ContextualAction()
    data object FolderWithSelectionAction : ContextualAction()
    data object OpenTool : ContextualAction()

    /**
     * Adding and removing a favorite are two separate objects, so each needs its own branch
     * wherever actions are matched.
     */
    data object FavoriteAction: ContextualAction()
    data object RemoveFavoriteAction: ContextualAction()
    data object Info: ContextualAction()
    data object ConvertToPDF: ContextualAction()
    data object ExtractText: ContextualAction()
}

package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileItem
import com.android.domain.usecases.DuplicateFilesUseCase
import com.android.domain.usecases.files.GetFileToOpenUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.file_manager.getFilesAndExecuteAction
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.utils.FileActionsFlag
import com.android.ilovepdf.utils.MimeTypes
import com.android.ilovepdf.utils.PasswordChecker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction

// View model behind the file explorer.
@Suppress("TooManyFunctions")
class FilesViewModelImpl(
    private val getFileToOpenUseCase: GetFileToOpenUseCase,
    private val duplicateFilesUseCase: DuplicateFilesUseCase,
    private val passwordChecker: PasswordChecker
) : FilesViewModel() {
    /**
     * Must be assigned before any handler runs, since every handler reads it and an unset lateinit
     * property throws.
     */
    private lateinit var currentState: FilesViewModel.ViewState
    private val currentScreen = AppScreen.FileExplorer
    /**
     * Read only by duplication, which needs it assigned first.
     */
    private lateinit var currentPath: String

    override fun onFileLongClick(file: FileItem) = executeBackground(viewModelScope) {
        // Items match by providerFileId. Earlier selections are kept, so selection mode stays on
        // while any item is selected.
        val newFiles = currentState.files.map {
            if (file.id.providerFileId == it.id.providerFileId) {
                // Sent once for each matching item, inside the mapping.
                sendAnalytics(UserAction.SelectFile(currentScreen))
                it.copy(state = it.state.copy(selected = true))
            } else {
                it.copy()
            }
        }
        currentState = currentState.copy(
            files = newFiles,
            selectionMode = newFiles.any { it.state.selected }
        )
        postViewState()
    }

    override fun onCloseActionBarClick() = executeBackground(viewModelScope) {
        val newFiles = currentState.files.map {
            it.copy(state = it.state.copy(selected = false))
        }
        currentState = currentState.copy(
            files = newFiles,
            selectionMode = false,
            rowPositionActionTapped = null
        )

        postViewState()
    }

    override fun onBackPressed() {
        // While selecting, back clears the selection instead of leaving the screen.
        when (currentState.selectionMode) {
            true -> onCloseActionBarClick()
            false -> emitAction(FilesViewModel.Action.GoBack)
        }
    }

    private fun performNormalClick(file: FileItem) = executeBackground(viewModelScope) {
        // Folders are never marked as being opened, so no loading state shows for them.
        val fileCopy = if (!file.isFolder) {
            file.copy(state = file.state.copy(isBeingOpened = true))
        } else {
            file.copy(state = file.state.copy(isBeingOpened = false))
        }
        currentState = currentState.copy(files = currentState.files.map {
            if (file.id.providerFileId == it.id.providerFileId) fileCopy else it.copy()
        })
        postViewState()
        handleFileOpening(fileCopy)
    }

    private fun handleFileOpening(file: FileItem) {
        // An empty extension is reported as null.
        sendAnalytics(UserAction.OpenFile(currentScreen, file.extension.ifEmpty { null }, AppReferrer.FileExplorer))
        // Google Docs files ask for conversion to PDF instead of being downloaded.
        if (MimeTypes.isGoogleDocs(file.extension)) {
            currentState = currentState.copy(
                showDialog = FilesViewModel.Dialog.TransformToPDFDialog(file),
            )
            postViewState()
        } else {
            getAndOpenFile(file)
        }
    }

    private fun getAndOpenFile(file: FileItem) = executeBackground(viewModelScope) {
        // On success the first returned item is opened because it carries the local copy; the
        // clicked item is the fallback when the result list is empty.
        getFileToOpenUseCase.getFilesAndExecuteAction(listOf(file),
            doOnLoading = {
                currentState = currentState.copy(showDialog = FilesViewModel.Dialog.DownloadingFile(it.currentName))
                postViewState()
            },
            doOnError = {
                currentState = currentState.copy(showDialog = null)
                postViewState()
            },
            doOnSuccess = {
                currentState = currentState.copy(showDialog = null)
                postViewState()
                openOrShowPasswordDialog(it.firstOrNull() ?: file)
            }
        )
    }

    private fun openOrShowPasswordDialog(file: FileItem) {
        try {
            // localFileInfo!! throws when the file has no local copy. That, or any failure in the
            // password check, is caught below and the file opens directly.
            if (passwordChecker.documentNeedsPassword(file.localFileInfo!!.path)) {
                currentState = currentState.copy(showDialog = FilesViewModel.Dialog.PasswordDialog(file))
                postViewState()
            } else emitAction(FilesViewModel.Action.OpenFile(file))
        } catch (e: Exception) {
            emitAction(FilesViewModel.Action.OpenFile(file))
        }
    }

    override fun onFileMoreClick(file: FileItem, rect: Rect) {
        val options = ContextualOptionsProvider.getOptions(FileActionsFlag.getFileItemActionFlags(listOf(file)), listOf(file))
        val popup = FilePopup(rect, options)
        currentState = currentState.copy(
            showPopup = true,
            rowPositionActionTapped = popup,
            contextualFiles = listOf(file)
        )
        postViewState()
    }

    override fun onCloseFileMoreOptions() {
        // Keeps the tapped row and contextual files, unlike closing the tools options.
        currentState = currentState.copy(showPopup = false)
        postViewState()
    }

    override fun onCloseFileToolsOptions() {
        currentState = currentState.copy(showPopup = false, showToolsPopup = false, rowPositionActionTapped = null)
        postViewState()
    }

    override fun onContextualActionPressed(action: ContextualAction, rect: Rect) =
        executeBackground(viewModelScope) {
            // Any other action does nothing here.
            when (action) {
                is ContextualAction.Rename -> onRenamePressed()
                is ContextualAction.CreateFolder -> onCreateFolderWithSelectionPressed()
                is ContextualAction.Compress -> onCompressPressed()
                is ContextualAction.Duplicate -> onDuplicateFilesPressed()
                else -> Unit
            }
        }

    override fun onSnackBarActionPressed(action: FilesViewModel.SnackBarAction) =
        when (action) {
            is FilesViewModel.SnackBarAction.GoTo -> onGoToDestination(action.id)
            FilesViewModel.SnackBarAction.Undo -> onUndo()
        }

    private fun onRenamePressed() {
        // Uses only the first contextual file and does nothing when the list is null; a non-null
        // list must not be empty.
        currentState.contextualFiles?.get(0)?.let {
            sendAnalytics(UserAction.RenameFile(AppScreen.FileExplorer))
            currentState = currentState.copy(
                showPopup = false,
                showToolsPopup = false,
                showDialog = FilesViewModel.Dialog.Rename(
                    currentValue = it.nameWithoutExtension,
                    isRenamingFolder = it.isFolder,
                )
            )
            postViewState()
        }
    }

    private fun onCreateFolderWithSelectionPressed() = executeBackground(viewModelScope) {
        // Counts 0 when there are no contextual files.
        sendAnalytics(UserAction.FileToFolder(AppScreen.FileExplorer, currentState.contextualFiles?.size ?: 0))
        currentState = currentState.copy(
            showPopup = false,
            showToolsPopup = false,
            showDialog = FilesViewModel.Dialog.CreateFolderWithSelection
        )
        postViewState()
    }

    private fun onCompressPressed() {
        currentState.contextualFiles?.get(0)?.let {
            sendAnalytics(UserAction.ZipFile(currentScreen, currentState.contextualFiles?.size ?: 0))
            currentState = currentState.copy(
                showPopup = false,
                showToolsPopup = false,
                showDialog = FilesViewModel.Dialog.CreateZip
            )
            postViewState()
        }
    }

    private fun onDuplicateFilesPressed() = executeBackground(viewModelScope) {
        sendAnalytics(UserAction.DuplicateFile(currentScreen, currentState.contextualFiles?.size ?: 0))
        // The popup flags are not posted here; they show up with the next posted state.
        currentState = currentState.copy(showPopup = false, showToolsPopup = false)
        // A null selection duplicates an empty id list. On success the listing reloads, and errors
        // are ignored.
        val result = duplicateFilesUseCase.execute(currentPath, currentState.contextualFiles?.map { it.id.providerFileId }.orEmpty())
        result.onFileManagerChanges(onSuccess = { _, _ -> getFiles(false) }, onError = {})
    }
}

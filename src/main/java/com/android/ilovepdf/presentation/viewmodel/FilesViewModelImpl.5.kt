package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.domain.PathsProvider
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.MoveSelectionUseCase
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import java.util.Stack
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class FilesViewModelImpl(
    private val copySelectionUseCase: CopySelectionUseCase,
    private val moveSelectionUseCase: MoveSelectionUseCase,
    private val moveSelectionToBinUseCase: MoveSelectionToBinUseCase,
    private val pathsProvider: PathsProvider,
    private val fileManagerCommunicator: FileManagerCommunicator
) : FilesViewModel() {

    private var currentState: ViewState = ViewState(isLoading = false, files = emptyList())
    private lateinit var currentFileId: FileId
    private val undoStack: Stack<StackFileAction> = Stack()
    private val _stateFlow = MutableStateFlow(currentState)
    /**
     * No replay, so late collectors never see past actions; one emission can wait in the buffer
     * without suspending the sender.
     */
    private val _actionFlow = MutableSharedFlow<Action>(0, 1)

    private lateinit var currentScreen: AppScreen.FileExplorer
    private lateinit var currentPath: String

    private fun copyFiles(targetPath: FileId) {
        executeBackground(viewModelScope) {
            val result = copySelectionUseCase.execute(
                selectionDestinationPath = currentPath,
                targetFolderPath = targetPath.providerFileId,
                selectedFiles = currentState.contextualFiles?.map { it.id.providerFileId }
                    ?: emptyList()
            )
            onFileManagerChanges(
                result,
                { _, _ -> onCopyFilesChanged(targetPath) },
                {}
            )
        }
    }

    private fun moveFiles(targetPath: FileId) {
        executeBackground(viewModelScope) {
            val result = moveSelectionUseCase.execute(
                selectionFileScope = currentFileId,
                targetFolderId = targetPath,
                selectedFiles = currentState.contextualFiles?.map { it.id } ?: emptyList()
            )
            onFileManagerChanges(
                result,
                { _, _ -> onMoveFilesChanged(targetPath) },
                {}
            )
        }
    }

    private fun moveToBin() {
        executeBackground(viewModelScope) {
            // An empty selection stops here, before analytics are sent or the loading state is
            // shown.
            if (currentState.contextualFiles?.isEmpty() == true) return@executeBackground

            sendAnalytics(
                UserAction.MoveToBin(currentScreen, currentState.contextualFiles?.size ?: 0)
            )
            // Loading is posted before the bin move starts so the screen shows progress during the
            // use case.
            currentState = currentState.copy(isLoading = true, error = null)
            postViewState()

            val binPath = pathsProvider.getBinStoragePath()
            val selectedFiles = currentState.contextualFiles?.map { it.id }!!
            val result = moveSelectionToBinUseCase.execute(
                selectionFileScope = currentFileId,
                targetFolderId = FileId.fromLocalPath(binPath),
                selectedFiles = selectedFiles
            )
            onFileManagerChanges(
                result,
                { _, _ -> onMoveToBinChanged(binPath) },
                {}
            )
        }
    }

    /**
     * Cloud moves push no undo entry, and their snackbar has no undo action.
     */
    private suspend fun onCloudFilesMovedToBin(movedFiles: List<FileId>) {
        _actionFlow.emit(
            Action.ShowSnackBar(
                quantityMessageId = R.plurals.feedback_files_moved,
                showNewOptions = true,
                quantity = movedFiles.size,
            )
        )
    }

    private suspend fun onLocalFilesMovedToBin(binPath: String, movedFiles: List<FileItem>) {
        val fileId = FileId.fromLocalPath(binPath)
        // The undo entry uses the bin as source and the current folder as destination, so undoing
        // moves the files back where they came from.
        undoStack.push(
            StackFileAction.MoveFilesFromBin(fileId, currentFileId, movedFiles.map { it.id })
        )
        _actionFlow.emit(
            Action.ShowSnackBar(
                quantityMessageId = R.plurals.feedback_files_moved,
                actionId = R.string.undo_action,
                action = SnackBarAction.Undo,
                quantity = currentState.contextualFiles?.size ?: 0,
                showNewOptions = true
            )
        )
    }

    private fun handleFileSelection(file: FileItem) {
        executeBackground(viewModelScope) {
            // Only the tapped file, matched by providerFileId, has its selection flipped; every
            // other item is copied unchanged.
            val filesUpdated = currentState.files.map { f ->
                if (file.id.providerFileId == f.id.providerFileId) {
                    sendAnalytics(UserAction.SelectFile(currentScreen))
                    f.copy(
                        state = f.state.copy(
                            selected = f.state.selected.not()
                        )
                    )
                } else {
                    f.copy()
                }
            }

            // This is recomputed over the whole list, so deselecting the last selected file clears
            // the flag.
            val hasAnyItemSelected = filesUpdated.any { it.state.selected }
            currentState = currentState.copy(
                files = filesUpdated,
                hasAnyItemSelected = hasAnyItemSelected
            )

            postViewState()
        }
    }

    private fun postViewState() {
        // The state flow updates at once. The communicator is told in a separate coroutine, which
        // reads the selected files from currentState when it runs.
        _stateFlow.value = currentState
        executeBackground(viewModelScope) {
            val selectedFiles = currentState.files.filter { it.state.selected }
            fileManagerCommunicator.onEvent(
                FileManagerCommunicator.Event.SelectedFiles(selectedFiles)
            )
        }
    }

}

package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.domain.usecases.MoveSelectionUseCase
import com.android.domain.usecases.RenameFileUseCase
import com.android.domain.usecases.bin.DeleteBinFileUseCase
import com.android.domain.usecases.files.GetFileToOpenUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator.Event
import com.android.ilovepdf.presentation.utils.file_manager.getFilesAndExecuteAction
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import java.io.File
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilesViewModelImpl(
    private val getFileToOpenUseCase: GetFileToOpenUseCase,
    private val deleteFilesUseCase: DeleteFilesUseCase,
    private val renameFileUseCase: RenameFileUseCase,
    private val moveSelectionUseCase: MoveSelectionUseCase,
    private val deleteBinFileUseCase: DeleteBinFileUseCase,
) : FilesViewModel() {

    private var currentState = FilesViewModel.ViewState()
    private var currentFileId = FileId(path = FileFilter.RECENT_FOLDER_NAME)
    /**
     * Built once from the initial values. Later changes to currentFileId do not update it, and a
     * null path is reported as "".
     */
    private val currentScreen = AppScreen.FileExplorer(
        path = currentFileId.path ?: "",
        filter = getScreenFileFilter(FileFilter.MOST_RECENT),
        orderCriteria = getScreenFileOrderCriteria(OrderCriteria.DATE)
    )
    /**
     * Last in, first out, so undo reverts the most recent action first. Each entry is the
     * operation run as-is on undo, not the action the user performed.
     */
    private val undoStack = Stack<StackFileAction>()

    private val _actionFlow = MutableSharedFlow<Action>()

    /**
     * With no replay or buffer, emit suspends until every current collector takes the action. An
     * action emitted with no collector is dropped.
     */
    private fun emitAction(action: Action) {
        executeBackground(viewModelScope) {
            _actionFlow.emit(action)
        }
    }

    private fun onUndo() {
        executeBackground(viewModelScope) {
            // An empty stack returns before the loading state is posted, so a stray undo changes
            // nothing.
            if (undoStack.isEmpty()) return@executeBackground

            currentState = currentState.copy(isLoading = true)
            postViewState()

            val fileResult = when (val action = undoStack.pop()) {
                is StackFileAction.DeleteFiles -> {
                    // Uses currentFileId as it is when undo runs, not when the entry was pushed.
                    deleteFilesUseCase.execute(currentFileId, action.fileIds)
                }

                is StackFileAction.MoveFiles -> {
                    moveSelectionUseCase.execute(action.from, action.to, action.paths)
                }

                is StackFileAction.RenameFile -> {
                    renameFileUseCase.execute(action.fileId, action.name)
                }

                is StackFileAction.MoveFilesFromBin -> {
                    val fileResult = moveSelectionUseCase.execute(action.from, action.to, action.paths)
                    // Restored files no longer belong in the bin
                    deleteBinFileUseCase.execute(paths = action.paths.map { it.providerFileId }).first()
                    fileResult
                }
            }

            onFileManagerChanges(
                fileResult,
                { _, _ -> postViewState() }
            ) {
                currentState = currentState.copy(isLoading = false)
                postViewState()
            }
        }
    }

    private fun onGoToDestination(path: FileId) {
        emitAction(Action.NavigateToFolder(path))
    }

    /**
     * Handles the share button press from the UI.
     * Sends the share analytics and gets the selected files to share
     */
    private fun sharePressed() {
        if (currentState.contextualFiles?.isEmpty() == true) return
        sendAnalytics(
            UserAction.FileShare(
                currentScreen,
                fileExtension = currentState.contextualFiles!!.firstOrNull()?.extension ?: "unknown",
                referrer = AppReferrer.FileExplorer,
                elementsSelected = currentState.contextualFiles!!.size
            )
        )

        executeBackground(viewModelScope) {
            // Progress shows a dialog naming the file being fetched. Both completion callbacks
            // dismiss it.
            getFilesAndExecuteAction(
                getFileToOpen = getFileToOpenUseCase,
                files = currentState.contextualFiles!!,
                progressHandler = { progress ->
                    currentState = currentState.copy(
                        dialog = Dialog.DownloadingFile(
                            progress.currentName
                        )
                    )
                    postViewState()
                },
                action = { _ ->
                    currentState = currentState.copy(
                        dialog = null,
                    )
                    postViewState()
                }) { _ ->
                currentState = currentState.copy(
                    dialog = null,
                )
                postViewState()
            }
        }
    }

    override fun addFolder(name: String) {
        viewModelScope.launch {
        }
    }

    /**
     * Routes each communicator event to its handler. The when is exhaustive over Event.
     */
    fun onFileManagerCommunicatorEvent(event: Event) {
        when (event) {
            Event.ContextualToolbarClosed -> onCloseActionBarClick()
            is Event.OrderCriteriaSelected -> onOrderCriteriaSelected(event.orderCriteria)
            is Event.ToolbarActionPressed -> onToolbarActionPressed(action = event.action)
            is Event.FileFilterSelected -> onFileFilterSelected(event.fileFilter)
            is Event.FabActionSelected -> onActionItemSelected(event.action)
        }
    }

    private fun addFavorite() {
        // Only the first selected file is marked as favorite. The method returns when there is no
        // selection.
        val file = currentState.contextualFiles?.get(0) ?: return
        val path = file.localFileInfo?.path ?: file.id.providerFileId
        // An empty extension is sent as null rather than "".
        val fileExtension = File(path).extension.ifEmpty { null }
        sendAnalytics(
            UserAction.SetFavorite(
                currentScreen,
                fileExtension,
                AppReferrer.FileExplorer
            )
        )
        viewModelScope.launch {
            // addFavoriteWorker runs on the IO dispatcher, off the main thread.
            withContext(Dispatchers.IO) {
                addFavoriteWorker(file)
            }
        }
    }

    sealed class StackFileAction {
        data class RenameFile(val fileId: FileId, val name: String) : StackFileAction()
        data class DeleteFiles(val fileIds: List<FileId>) : StackFileAction()
        data class MoveFiles(val from: FileId?, val to: FileId, val paths: List<FileId>) :
            StackFileAction()

        data class MoveFilesFromBin(val from: FileId?, val to: FileId, val paths: List<FileId>) :
            StackFileAction()
    }
}

package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.domain.usecases.CreateFolderUseCase
import com.android.domain.usecases.CreateFolderWithSelectionUseCase
import com.android.domain.usecases.RenameFileUseCase
import com.android.domain.usecases.ZipSelectionUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

class FilesViewModelImpl(
    private val addFolderUseCase: CreateFolderUseCase,
    private val renameFileUseCase: RenameFileUseCase,
    private val createFolderWithSelectionUseCase: CreateFolderWithSelectionUseCase,
    private val zipSelectionUseCase: ZipSelectionUseCase,
    private val fileManagerCommunicator: FileManagerCommunicator
) : FilesViewModel() {

    /**
     * These must be assigned before any handler below runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentPath: String
    private lateinit var currentFileId: FileId
    private lateinit var currentState: ViewState

    private var actionAfterPathSelection: ((id: FileId) -> Unit)? = null
    /**
     * With no replay or buffer, emit suspends until current collectors take the action, and an
     * action emitted with no collector is dropped.
     */
    private val _actionFlow = MutableSharedFlow<Action>()

    override suspend fun onResume() {
        // collect never completes on its own, so onResume suspends until the calling coroutine is
        // cancelled.
        fileManagerCommunicator.eventFlow.collect {
            onFileManagerCommunicatorEvent(it)
        }
    }

    fun uploadToCloud(cloudParams: CloudFilePickerActivity.CloudFilePickerParams) {
        executeBackground(viewModelScope) {
            // Brief pause before acting on the selection
            delay(200)
            // With no contextual files, nothing is emitted.
            val selectedItems = currentState.contextualFiles ?: return@executeBackground
            _actionFlow.emit(Action.UploadToCloud(selectedItems, cloudParams))
        }
    }

    override fun onFolderDestinationSelected(destinationPath: String) {
        // The chosen path is wrapped as a LOCAL file id; when no follow-up action is set, the
        // selection is ignored.
        actionAfterPathSelection?.invoke(FileId(FileProvider.LOCAL, providerFileId = destinationPath))
    }

    override fun onDismissDialog() {
        currentState = currentState.copy(contextualFiles = null)
        postViewState()
    }

    override fun onAcceptRename(newName: String) {
        currentState = currentState.copy(contextualFiles = null)
        executeBackground(viewModelScope) {
            val fileToRename = currentState.contextualFiles?.get(0) ?: return@executeBackground
            // Files keep their extension: "report" for a pdf becomes "report.pdf". Folder names
            // are used as typed.
            val finalName = if (fileToRename.isFolder) {
                newName
            } else {
                "$newName.${fileToRename.extension}"
            }
            val result = renameFileUseCase.execute(fileToRename.id, finalName)
            onFileManagerChanges(
                result,
                { _, _ -> postViewState() },
                {}
            )
        }
    }

    override fun onAcceptFolderWithSelection(folderName: String) {
        currentState = currentState.copy(contextualFiles = null)
        executeBackground(viewModelScope) {
            val result = createFolderWithSelectionUseCase.execute(
                    currentPath,
                    folderName,
                    currentState.contextualFiles?.map { it.id.providerFileId } ?: emptyList()
                )
            onFileManagerChanges(
                result,
                { _, _ -> postViewState() },
                {}
            )
        }
    }

    override fun onAcceptZipCreation(zipName: String) {
        currentState = currentState.copy(contextualFiles = null)
        postViewState()
        executeBackground(viewModelScope) {
            // The ".zip" suffix is always appended, so "docs" becomes "docs.zip".
            val result = zipSelectionUseCase.execute(
                    currentPath,
                    "$zipName.zip",
                    currentState.contextualFiles?.map { it.id.providerFileId } ?: emptyList()
                )
            onFileManagerChanges(result, { _, _ -> postViewState() }, {})
        }
    }

    override fun onAcceptFolderCreation(folderName: String) {
        // Loading is posted before the background work starts, so the UI shows progress while the
        // folder is created.
        currentState = currentState.copy(isLoading = true, contextualFiles = null)
        postViewState()
        executeBackground(viewModelScope) {
            val result = addFolderUseCase.execute(currentFileId, folderName)
            onFileManagerChanges(result, { _, _ -> postViewState() }, {})
        }
    }
}

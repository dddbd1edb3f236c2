/*
 * Holds the metadata screen's state for one file and turns view events into state updates or
 * one-shot actions. Every event enters through onEvent. Loading sets a loading state, fetches
 * metadata through the provider and merges it into the state. Renaming reads the current file from
 * the state, renames it, reloads metadata for the renamed item and then emits OnRenamed.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.usecases.RenameFileUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileModel.Companion.toFileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data.MetadataProvider
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data.MetadataResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FileMetadataViewModelImpl(
    private val metadataProvider: MetadataProvider,
    private val renameFileUseCase: RenameFileUseCase
) : FileMetadataViewModel() {

    // Mutable state stays private; the view only gets a read-only StateFlow
    private val _state = MutableStateFlow(ViewState())
    override val state: StateFlow<ViewState> = _state.asStateFlow()
    /**
     * With no replay or buffer, actions emitted while nothing collects are dropped rather than
     * queued.
     */
    private val _action = MutableSharedFlow<Action>()
    override val action: SharedFlow<Action> = _action.asSharedFlow()

    /**
     * Tracks the in-flight load so a newer load can cancel it.
     */
    private var loadMetadataJob: Job? = null

    override fun onEvent(event: Event) {
        when (event) {
            is Event.LoadMetadata -> loadData(event.file)
            is Event.RenameFile -> handleRename(event.newName)
            is Event.OnGoToFolderClicked -> navigateToFolder()
            is Event.OnMapClicked -> handleMapOpen(event.coords, event.label)
        }
    }

    private fun loadData(file: FileModel) {
        // Cancelling first keeps a slower, older load from overwriting the state of a newer file.
        loadMetadataJob?.cancel()
        loadMetadataJob = viewModelScope.launch {
            // A fresh ViewState clears the previous file's metadata while loading.
            _state.value = ViewState(isLoading = true, fileModel = file)
            val metadata: MetadataResult = metadataProvider.getCompleteMetadata(FileItem.fromPath(file.path))
            // copy keeps the fileModel set above and only fills in the loaded fields.
            _state.value = _state.value.copy(
                isLoading = false,
                displayDate = metadata.displayDate,
                metadataGroups = metadata.groups,
                metadataExtra = metadata.imageExtra
            )
        }
    }

    private fun handleMapOpen(coords: String, label: String) {
        viewModelScope.launch {
            // Coordinates and label are passed through unchanged, e.g. "40.1,-3.2" and "Home" give
            // geo:0,0?q=40.1,-3.2(Home).
            _action.emit(Action.OpenExternalMap(Uri.parse("geo:0,0?q=$coords($label)")))
        }
    }

    private fun navigateToFolder() {
        // Without a loaded file the click does nothing.
        val currentFile = state.value.fileModel ?: return
        viewModelScope.launch {
            _action.emit(Action.NavigateToFolder(currentFile.path))
        }
    }

    private fun handleRename(newName: String) {
        val currentFile = state.value.fileModel ?: return

        executeBackground(viewModelScope) {
            // The extension is re-appended, so "report" with extension "pdf" becomes "report.pdf";
            // folders and files without an extension keep the name as typed.
            val finalName = if (currentFile.type == FileType.FOLDER || currentFile.extension.isNullOrEmpty()) newName else "$newName.${currentFile.extension}"
            val changes = renameFileUseCase.execute(FileId.fromLocalPath(currentFile.path), finalName)

            if (changes is Result.Success) {
                // Only the first Upsert is used; without one, nothing is reloaded and OnRenamed is
                // not emitted.
                val upsert = (changes.data).filterIsInstance<FileManagerChanges.Upsert>().firstOrNull() ?: return@executeBackground

                // Reloading from the renamed item makes later events use the new path.
                loadData(toFileModel(upsert.item))
                _action.emit(Action.OnRenamed)
            }
        }
    }

}

/*
 * Holds the state of a file manager container screen. It listens to a shared
 * FileManagerCommunicator, rebuilds the toolbar title, filters, list format, avatar and FAB
 * options when the path changes, and sends user toolbar, filter, order and FAB actions back
 * through the same communicator. Every state change goes through updateState, which swaps
 * currentState under a lock, and most paths then emit the result on _stateFlow. File filters are
 * remembered per folder in fileFilterMap: written when a filter is picked, read on path changes,
 * and dropped when a route closes.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.NavKey
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.utils.FileFilter
import com.android.common.utils.OrderCriteria
import com.android.domain.usecases.GetFileByIdUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator.Event
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.BasicActionItem
import com.android.ilovepdf.ui.model.CreateFolder
import com.android.ilovepdf.ui.model.CreatePDF
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.SettingsManager
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FileManagerContainerViewModelImpl(
    private val fileManagerCommunicator: FileManagerCommunicator,
    private val getFileByIdUseCase: GetFileByIdUseCase,
    private val settingsManager: SettingsManager,
) : FileManagerContainerViewModel() {
    /**
     * Set on each PathChanged and used as the fileFilterMap key. While it is still null, a chosen
     * filter is applied but not remembered.
     */
    private var currentFileId: FileId? = null
    private var currentState = ViewState()
    // Guards every read-copy-write of currentState, which runs on several background coroutines
    private val stateLock = Any()
    private val _stateFlow = MutableStateFlow(currentState)
    override val stateFlow: StateFlow<ViewState>
        get() = _stateFlow

    // Filters chosen per opened folder, restored when navigating back to it
    private val fileFilterMap: MutableMap<FileId, List<FileFilter>> = mutableMapOf()

    /**
     * Collects for the ViewModel's lifetime. Collection is sequential, so each event is fully
     * handled before the next one starts.
     */
    init {
        executeBackground(viewModelScope) {
            fileManagerCommunicator.eventFlow.collect(::onCommunicatorEvent)
        }
    }

    private val _fileManagerBackStack = mutableStateListOf<NavKey>()
    override val fileManagerBackStack: SnapshotStateList<NavKey>
        get() = _fileManagerBackStack

    /**
     * Only seeds an empty stack, so repeated calls never push a duplicate start destination.
     */
    override fun addStartNavigation(key: NavKey) {
        if (_fileManagerBackStack.isEmpty()) {
            _fileManagerBackStack.add(key)
        }
    }

    override fun contextualToolbarClosed() {
        executeBackground(viewModelScope) {
            fileManagerCommunicator.onEvent(Event.ContextualToolbarClosed)
        }
    }

    /**
     * Local list-format handling and its emit finish before the action is forwarded.
     */
    override fun onToolbarActionPressed(action: FileManagerToolbarAction) {
        executeBackground(viewModelScope) {
            onToolbarAction(action)
            fileManagerCommunicator.onEvent(Event.ToolbarActionPressed(action))
        }
    }

    override fun onOrderCriteriaSelected(orderCriteria: OrderCriteria) {
        executeBackground(viewModelScope) {
            updateState { it.copy(
                fileManagerFilters = it.fileManagerFilters.copy(orderCriteria = orderCriteria)
            ) }
            fileManagerCommunicator.onEvent(Event.OrderCriteriaSelected(orderCriteria))
            _stateFlow.emit(currentState)
        }
    }

    override fun onFileFilterSelected(fileFilter: List<FileFilter>) {
        executeBackground(viewModelScope) {
            // Reselecting an equal list, such as [All] while [All] is active, skips the state
            // change, the event and the map write.
            if (fileFilter != currentState.fileManagerFilters.fileFilter){
                updateState { it.copy(
                    fileManagerFilters = it.fileManagerFilters.copy(fileFilter = fileFilter)
                ) }
                fileManagerCommunicator.onEvent(Event.FileFilterSelected(fileFilter))
                currentFileId?.let {
                    fileFilterMap[it] = fileFilter
                }
                _stateFlow.emit(currentState)
            }
        }
    }

    override fun onFabAction(action: BasicActionItem) {
        executeBackground(viewModelScope) {
            fileManagerCommunicator.onEvent(Event.FabActionSelected(action))
        }
    }

    /**
     * Only these three events change anything here; all others are ignored.
     */
    private suspend fun onCommunicatorEvent(event: Event) {
        when (event) {
            is Event.PathChanged -> onPathChanged(event.fileId)
            is Event.SelectedFiles -> onSelectedFiles(event.selected)
            is Event.OnRouteClosed -> onRouteClosed(event.fileId)
            else -> {}
        }
    }

    /**
     * FAB options change without an emit of their own. They become visible with the emit from the
     * toolbar setup coroutine.
     */
    private fun onPathChanged(fileId: FileId) {
        currentFileId = fileId
        setupFabOptions(fileId)
        setupToolbar(fileId)
    }

    private fun onRouteClosed(fileId: FileId) {
        fileFilterMap.remove(fileId)
    }

    private fun setupToolbar(fileId: FileId) {
        // Exhaustive over providers, so a new provider needs a branch here and in setupFabOptions.
        when (fileId.provider) {
            FileProvider.LOCAL -> setupLocalToolbar(fileId)
            FileProvider.GOOGLE_DRIVE,
            FileProvider.ONE_DRIVE,
            FileProvider.SHARE_POINT,
            FileProvider.DROPBOX -> setupCloudToolbar(fileId)
        }
    }

    /**
     * The change lambda receives the latest state inside the lock, so updates from separate
     * coroutines don't overwrite each other's fields. Emits happen outside the lock and publish
     * whatever currentState holds at that moment.
     */
    private fun updateState(change: (ViewState) -> ViewState) {
        synchronized(stateLock) { currentState = change(currentState) }
    }

    /**
     * Local folders offer CreateFolder and CreatePDF, while cloud folders offer CreateFolder only.
     */
    private fun setupFabOptions(fileId: FileId) {
        updateState { when (fileId.provider) {
            FileProvider.LOCAL -> it.copy(
                fabOptions = listOf(CreateFolder, CreatePDF)
            )
            FileProvider.GOOGLE_DRIVE,
            FileProvider.ONE_DRIVE,
            FileProvider.SHARE_POINT,
            FileProvider.DROPBOX -> it.copy(
                fabOptions = listOf(CreateFolder)
            )
        } }
    }

    private fun setupLocalToolbar(fileId: FileId) {
        executeBackground(viewModelScope) {
            // The title is the last path segment, so "/storage/emulated/0/Docs" gives "Docs".
            val name = File(fileId.providerFileId).name
            val fileManagerFilters = settingsManager.getFileManagerFilter()
            val listFormat = settingsManager.getFilesListFormat()
            // Reads currentFileId when the coroutine runs, not the fileId argument. It restores
            // that folder's remembered filter, or falls back to [All].
            val filter = currentFileId?.let {
                if (fileFilterMap.containsKey(it)) {
                    fileFilterMap[it]!!
                } else listOf(FileFilter.All)
            } ?: listOf(FileFilter.All)
            // The order criteria come from saved settings, while the file filter is per folder.
            updateState { it.copy(
                toolbarTitle = name,
                fileManagerFilters = fileManagerFilters.copy(fileFilter = filter),
                listFormat = listFormat
            ) }
            _stateFlow.emit(currentState)
        }
    }

    private fun setupCloudToolbar(fileId: FileId) {
        executeBackground(viewModelScope) {
            // If the lookup yields null, this path change updates and emits nothing.
            val fileItem = getFileByIdUseCase.execute(fileId) ?: return@executeBackground
            val fileManagerFilters = settingsManager.getFileManagerFilter()
            val filter = currentFileId?.let {
                if (fileFilterMap.containsKey(it)) {
                    fileFilterMap[it]!!
                } else listOf(FileFilter.All)
            } ?: listOf(FileFilter.All)
            val listFormat = settingsManager.getFilesListFormat()
            updateState { it.copy(
                toolbarTitle = fileItem.name,
                fileManagerFilters = fileManagerFilters.copy(fileFilter = filter),
                listFormat = listFormat,
                avatar = fileItem.cloudFileInfo!!.ownerPicture
            ) }
            _stateFlow.emit(currentState)
        }
    }

    /**
     * Selection mode is on exactly when the list is non-empty, so an empty list leaves it.
     */
    private suspend fun onSelectedFiles(selectedFiles: List<Any>) {
        updateState { it.copy(
            selectionMode = selectedFiles.isNotEmpty(),
            selectedFiles = selectedFiles
        ) }
        _stateFlow.emit(currentState)
    }

    /**
     * Only Grid and List change local state; other actions are just forwarded by the caller.
     */
    private suspend fun onToolbarAction(action: FileManagerToolbarAction) {
        when (action) {
            is FileManagerToolbarAction.Grid -> updateListFormat(FileListFormat.GridFormat)
            is FileManagerToolbarAction.List -> updateListFormat(FileListFormat.ListFormat)
            else -> {}
        }
    }

    /**
     * The format is persisted so that later toolbar setups, which read getFilesListFormat, keep
     * the user's choice across folders.
     */
    private suspend fun updateListFormat(format: FileListFormat) {
        updateState { it.copy(
            listFormat = format
        ) }
        settingsManager.setListFormat(format)
        _stateFlow.emit(currentState)
    }

}

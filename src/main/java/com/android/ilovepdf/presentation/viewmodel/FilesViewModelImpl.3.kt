package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.utils.FileFilter
import com.android.common.utils.OrderCriteria
import com.android.common.utils.orderAndFilter
import com.android.domain.usecases.files.GetFileToOpenUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.file_manager.getFilesAndExecuteAction
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class FilesViewModelImpl : FilesViewModel() {

    private lateinit var settingsManager: SettingsManager
    private var actionAfterPathSelection: ((FileId) -> Unit)? = null
    private var actionAfterCloudFolderSelection: ((CloudFilePickerActivity.CloudFilePickerParams) -> Unit)? =
        null
    private lateinit var getFileToOpenUseCase: GetFileToOpenUseCase
    private var scrollToTopRequest: Long = 0L
    private var currentState = ViewState()
    private val _stateFlow = MutableStateFlow(currentState)
    private val _actionFlow = MutableSharedFlow<Action>()
    private val currentScreen = AppScreen.FileExplorer
    private var currentFileFilters: List<FileFilter> = listOf()

    override fun onCopySelectionPressed() {
        viewModelScope.executeBackground {
            if (currentState.contextualFiles == null || currentState.contextualFiles!![0] == null)
                return@executeBackground

            sendAnalytics(UserAction.CopyFile(currentScreen, currentState.contextualFiles!!.size))
            // Only the selection UI is cleared. contextualFiles is kept because its ids are read
            // just below for the picker.
            currentState = currentState.copy(
                showActionBar = false,
                isSelectionMode = false,
            )
            postViewState()
            // Stored before the picker is shown so that the chosen path is handled as a copy. The
            // move flow uses the same field, so whichever ran last decides the action.
            actionAfterPathSelection = onCopyPathSelected(this@FilesViewModelImpl)
            val ids = currentState.contextualFiles?.map { it.id.providerFileId } ?: listOf()
            _actionFlow.emit(Action.ShowFolderPicker(ids))
        }
    }

    override fun onMoveSelectionPressed() {
        viewModelScope.executeBackground {
            if (currentState.contextualFiles == null || currentState.contextualFiles!![0] == null)
                return@executeBackground

            sendAnalytics(
                UserAction.MoveFile(
                    AppScreen.FileExplorer,
                    currentState.contextualFiles!!.size
                )
            )
            currentState = currentState.copy(
                showActionBar = false,
                isSelectionMode = false,
            )
            postViewState()

            actionAfterPathSelection = onMovePathSelected(this@FilesViewModelImpl)
            val ids = currentState.contextualFiles?.map { it.id.providerFileId } ?: listOf()
            _actionFlow.emit(Action.ShowFolderPicker(ids))
        }
    }

    override fun onOrderCriteriaSelected(orderCriteria: OrderCriteria) {
        viewModelScope.executeBackground {
            // Runs first so that orderAndFilter below sorts with the newly selected criteria, not
            // the previous one.
            updateFileFilterManager(orderCriteria)
            currentState = currentState.copy(
                isLoading = false,
                files = currentState.files.orderAndFilter(currentState.fileManagerFilter),
                showOrderDialog = false
            )
            _stateFlow.value = currentState
        }
    }

    private fun onFileFilterSelected(fileFilter: List<FileFilter>) {
        viewModelScope.executeBackground {
            updateFileFilterManager(fileFilter)
        }
    }

    /**
     * Accepts either an OrderCriteria or a list of filters. Each changes only its own field of
     * fileManagerFilter. The result is persisted on every call, even when newValue matches neither
     * type.
     */
    suspend fun updateFileFilterManager(newValue: Any?) {
        if (newValue is OrderCriteria) {
            sendAnalytics(UserAction.SortClick(AppScreen.FileExplorer, getSortTypeForAnalytics(newValue)))
            currentState = currentState.copy(
                shouldScrollToTop = requestScrollToTop(),
                fileManagerFilter = currentState.fileManagerFilter.copy(orderCriteria = newValue)
            )
        }
        if (newValue is List<*>) {
            currentFileFilters = newValue as List<FileFilter>
            currentState = currentState.copy(
                shouldScrollToTop = requestScrollToTop(),
                fileManagerFilter = currentState.fileManagerFilter.copy(fileFilter = currentFileFilters)
            )
        }
        settingsManager.setFileManagerFilter(currentState.fileManagerFilter)
    }

    /**
     * Returns a new, strictly increasing value (1, 2, 3, …), so a repeated scroll request still
     * changes the state and is not dropped by the StateFlow as equal to the previous one.
     */
    private fun requestScrollToTop(): Long {
        return ++scrollToTopRequest
    }

    override fun hideOrderDialog() {
        currentState = currentState.copy(showOrderDialog = false)
        _stateFlow.value = currentState
    }

    override fun onToolPressed(tool: Tools) {
        // Analytics is sent on the calling thread before any background work, and only when files
        // are selected.
        if (currentState.contextualFiles.isNullOrEmpty()) return
        sendAnalytics(
            UserAction.OpenTool(
                currentScreen,
                tool.internalName, AppReferrer.FileExplorer, currentState.contextualFiles!!.size
            )
        )

        viewModelScope.executeBackground {
            onCloseActionBarClick()
            getFilesAndExecuteAction(
                getFileToOpenUseCase,
                currentState.contextualFiles!!,
                onDownloadProgress = {
                    currentState = currentState.copy(
                        showDownloadDialog = Dialog.DownloadingFile(
                            it.currentName
                        )
                    )
                    postViewState()
                },
                onFailure = onToolPressedFailure(),
                onSuccess = onToolPressedAction(tool)
            )
        }
    }

    override fun onColorSelected(color: Color) {
        currentState = currentState.copy(showDownloadDialog = null)
        // Only the first contextual file is coloured. The dialog is cleared before this check,
        // even when nothing is selected.
        val item = currentState.contextualFiles?.get(0) ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) { colorFile(item, color) }
        }
    }

    override fun onCloudFolderDestinationSelected(cloudParams: CloudFilePickerActivity.CloudFilePickerParams) {
        // Does nothing when no cloud-folder action has been set.
        actionAfterCloudFolderSelection?.invoke(cloudParams)
    }

}

package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.SyncStatus
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.common.utils.orderList
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.utils.FileActionsFlag
import com.android.ilovepdf.utils.FileListFormat
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class FilesViewModelImpl @Inject constructor(

    private val fileTypeProvider: FileTypeProvider,
    private val fileListFormatDataStore: FileListFormatDataStore,
    private val uriDecoder: UriDecoder,
    private val volume: Volume,
    private val zipFilesUseCase: ZipFilesUseCase,
    private val appAnalyticsSender: AppAnalyticsSender,
    private val selectFolderUseCase: SelectFolderUseCase,
    private val getFilesPageUseCase: GetFilesPageUseCase,
    private val createPdfUseCase: CreatePdfUseCase,
    private val getMoveDestinationsUseCase: GetMoveDestinationsUseCase,
    private val getFileManagerChangesUseCase: GetFileManagerChangesUseCase,
    override val fileFolderHandler: FileFolderHandler,
    val uriProvider: UriProvider,
    private val findFoldersStreetViewUrisUseCase: FindFoldersStreetViewUrisUseCase
) : FilesViewModel() {

    private var nextCursor: String? = null

    /**
     * Handlers read currentState directly, so it must be assigned before any of them runs.
     */
    internal lateinit var currentState: ViewState
    internal lateinit var currentFileId: FileId

    private val _stateFlow = MutableStateFlow<ViewState>(ViewState(isLoading = true))

    internal val currentScreen: AppScreen.FileExplorer = AppScreen.FileExplorer

    private val syncUpdates: ConcurrentHashMap<String, SyncStatus> = ConcurrentHashMap()

    override fun zipSelection(
        zipName: String, selection: List<String>
    ) {
        sendAnalytics(UserAction.ZipFile(appScreen = currentScreen, numberOfFiles = selection.count()))
        postLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {

                // An empty zipName falls back to the file's own name only when exactly one item is
                // selected and getFileName returns a non-empty value. Every other case uses "Zip".
                val zipFileName = zipName.ifEmpty {
                    if (selection.count() == 1) {
                        selection.firstOrNull()?.let {
                            val newName = it.getFileName()
                            if (newName.isNotEmpty()) {
                                return@ifEmpty newName
                            }
                        }
                        "Zip"
                    } else {
                        "Zip"
                    }
                }

                // This reads currentFileId, which is lateinit and throws if it has not been set
                // before this call.
                zipFilesUseCase(
                    fileList = selection,
                    destinationDir = currentFileId,
                    zipFileName = zipFileName,
                )
            }
        }
    }

    override fun unzip(
        zipPath: String, folderName: String
    ) {
        sendAnalytics(UserAction.UnzipFile(appScreen = AppScreen.FileExplorer))
        postLoading()

    }

    override fun moveSelection(targetPath: String, selection: List<String>) {
        postLoading()
    }

    override fun moveSelectionToBin(
        targetBinPath: String,
        selection: List<String>
    ) {
        sendAnalytics(UserAction.MoveToBin(appScreen = currentScreen, numberOfFiles = selection.count()))

        postLoading()
    }

    internal suspend fun onFileManagerChanges(
        result: Result<List<FileManagerChanges>>,
        onSuccess: suspend (upserts: List<FileManagerChanges.Upsert>, removes: List<FileManagerChanges.Removed>) -> Unit,
        onError: () -> Unit
    ) {
        // On error the listing and state stay as they were; only onError runs.
        when (result) {
            is Result.Error -> {
                onError()
            }

            is Result.Success -> {
                handleChangesAndInform(result.data, onSuccess)
            }
        }
    }

    // Applies removals and upserts to the current listing in order, publishes the new state
    // and then reports the changes.
    private suspend fun handleChangesAndInform(
        changes: List<FileManagerChanges>,
        onSuccess: suspend (upserts: List<FileManagerChanges.Upsert>, removes: List<FileManagerChanges.Removed>) -> Unit
    ) {
        val newUpserts = changes.filterIsInstance<FileManagerChanges.Upsert>()
        val newRemoves = changes.filterIsInstance<FileManagerChanges.Removed>()

        var finalList = currentState.files.map { it.copy() }

        // Changes apply in the order received, so a removal followed by an upsert of the same file
        // leaves it listed, and the reverse order drops it. Removals match on providerFileId while
        // upserts match on uniqueKey.
        changes.forEach { change ->
            when (change) {
                is FileManagerChanges.Removed -> {
                    finalList = finalList.filterNot { listItem ->
                        listItem.id.providerFileId == change.id.providerFileId
                    }
                }

                is FileManagerChanges.Upsert -> {
                    finalList = finalList.upsert(change.item)
                }
            }
        }

        // Selection, the contextual menu and search are reset on every applied batch, even one
        // that changes nothing in this folder.
        currentState = currentState.copy(
            isLoading = false,
            files = orderList(finalList, currentState.fileManagerFilter.orderCriteria),
            hasSelection = false,
            showsContextualMenu = false,
            isSearching = false
        )
        _stateFlow.value = currentState
        // The new state is published before the callback runs, so the callback sees the updated
        // listing.
        onSuccess(newUpserts, newRemoves)
    }

    // Only items of the current folder are taken; an item with the same unique key is replaced,
    // otherwise the item is appended.
    private fun List<FileItem>.upsert(item: FileItem): List<FileItem> {
        if (item.parentId?.providerFileId != currentFileId.providerFileId) {
            return this
        }

        val targetUniqueKey = item.uniqueKey
        // A match is replaced in place and anything else is appended. For [a, b, c], upserting b'
        // gives [a, b', c] and a new d gives [a, b, c, d]. The final position comes from the sort
        // applied when the state is rebuilt.
        val existingIndex = indexOfFirst {
            it.uniqueKey == targetUniqueKey
        }
        return if (existingIndex >= 0) {
            toMutableList().apply { set(index = existingIndex, element = item) }
        } else {
            this + item
        }
    }

    override fun onSelectItem() {
        sendAnalytics(UserAction.SelectFile(appScreen = currentScreen))
    }

    override fun onSelectAll() {
        sendAnalytics(UserAction.SelectAllFiles(appScreen =  currentScreen))
    }

    override fun onAddNewFolderPressed() {
        sendAnalytics(UserAction.AddNewItem(appScreen = currentScreen, itemType = UserAction.AddNewItem.ItemType.Folder))
    }

    override fun onCreatePDFPressed() {
        sendAnalytics(UserAction.AddNewItem(appScreen = currentScreen, itemType = UserAction.AddNewItem.ItemType.Pdf))
    }

    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        sendAnalytics(UserAction.OpenTool(appScreen = currentScreen, toolName = tool.internalName, appReferrer = AppReferrer.FileExplorer, files.size))
    }

    override fun onSharePressed(files: List<FileModel>) {
        // The file type is taken from the first file only; with no files it is "unknown".
        sendAnalytics(UserAction.FileShare(appScreen = currentScreen, fileType = files.firstOrNull()?.extension ?: "unknown", appReferrer = AppReferrer.FileExplorer, files.size))
    }

    override fun onUploadToCloud(numberOfFiles: Int) {
        sendAnalytics(UserAction.UploadToCloud(appScreen = currentScreen, numberOfFiles))
    }

    override fun onFolderClick(file: FileModel) {
        sendAnalytics(UserAction.OpenFile(appScreen = currentScreen, appReferrer = AppReferrer.FileExplorer))
    }

    override fun onToolbarActionPressed(action: FileManagerToolbarAction) {
        when (action) {
            FileManagerToolbarAction.Grid -> {
                onListFormatChanged(FileListFormat.GridFormat)
            }

            FileManagerToolbarAction.List -> {
                onListFormatChanged(FileListFormat.ListFormat)
            }

            is FileManagerToolbarAction.More -> {
                onContextualMorePressed(rect = action.rect)
            }

            FileManagerToolbarAction.Search -> {
                onSearchPressed()
            }

            FileManagerToolbarAction.SelectAll -> {
                onSelectAllPressed()
            }

            FileManagerToolbarAction.Sort -> {
                showOrderCriteriaDialog()
            }
        }
    }

    override fun onTransformGoogleDocToPDF(file: FileItem) {
        // pendingFile is cleared and posted before the file is fetched and opened.
        currentState = currentState.copy(pendingFile = null)
        postViewState()
        getAndOpenFile(file)
    }

    override fun loadMore() {
        // A further page is requested only while a cursor is held; otherwise the call does
        // nothing.
        if (nextCursor != null) {
            getFiles(true)
        }
    }

    override fun onCloudUploadParams(params: CloudUploadBroadcastParams) {
        val status = mapUpdateStatus(params.updateStatus)
        // The status is stored even when no listed item has this id.
        syncUpdates[params.fileId] = status
        currentState =
            currentState.copy(
                files = currentState.files.map {
                    // Only the item whose providerFileId equals the broadcast fileId gets the new
                    // status.
                    if (params.fileId == it.id.providerFileId) {
                        val state = it.state.copy(status = status)
                        it.copy(state = state)
                    } else {
                        it.copy()
                    }
                }
            )
        postViewState()
    }

    override fun onCloudActionParams(params: CloudActionsParams) {
        // Only a completed upload status triggers a reload; all other params are ignored.
        if (params is CloudActionsParams.CloudUploadStatus && params.completed) {
            getFiles()
        }
    }

    override fun onReload() {
        getFiles()
    }

    override fun onScrollToTop() {
        // This is not posted here and reaches observers with the next published state.
        currentState = currentState.copy(scrollTarget = null)
    }

    override fun onHighlighted() {
        // This is not posted here and reaches observers with the next published state.
        currentState = currentState.copy(isHighlighted = true)
    }

    override fun onPasswordReady(files: Map<FileId, String?>) {
        try {
            // The cast throws when the open dialog is not a password dialog. The exception is
            // swallowed and no file is opened.
            val dialog = currentState.currentDialog as Dialog.PasswordDialog
            val fileItem = dialog.fileItem
            // A file missing from the map gets a null password.
            val password = files[fileItem.id]
            currentState = currentState.copy(pendingFile = null)
            postViewState()
            emitAction(Action.OpenFile(fileItem = fileItem.copy(password = password)))
        } catch (_: Exception) {
            /* Ignore */
        }
    }

    private fun showOrderCriteriaDialog() {
        currentState = currentState.copy(showOrderCriteria = true)
        _stateFlow.value = currentState
    }

    private fun onListFormatChanged(format: FileListFormat) {
        sendAnalytics(action = UserAction.FilesViewMode(appScreen = AppScreen.FileExplorer, viewType = if (format is FileListFormat.ListFormat) {
            UserAction.FilesViewMode.Type.List
        } else UserAction.FilesViewMode.Type.Grid))
        currentState = currentState.copy(listFormat = format)
        _stateFlow.value = currentState
    }

    private fun onSelectAllPressed() {
        sendAnalytics(action = UserAction.SelectAllFiles(appScreen = currentScreen))
        executeBackground(viewModelScope) {
            val selectedItems = currentState.files.filter {
                it.state.selected
            }
            // This toggles selection. If any item is unselected, all become selected; if all are
            // already selected, all are cleared. With 3 files and 2 selected, all 3 end up
            // selected; with 3 of 3, none stay selected. An empty list counts as all selected, so
            // hasSelection ends false.
            val isDataSelected = selectedItems.count() != currentState.files.count()

            val list = currentState.files.map { file ->
                val item = file.state.copy(selected = isDataSelected)
                file.copy(state = item)
            }
            currentState =
                currentState.copy(
                    files = list,
                    hasSelection = list.firstOrNull { file -> file.state.selected } != null
                )
            postViewState()
        }
    }

    private fun onContextualMorePressed(rect: Rect) {
        // Popup options and selectedFiles are built from the selected items only.
        val list = currentState.files.filter { item -> item.state.selected }

        val options = ContextualOptionsProvider.getOptions(
            actions = FileActionsFlag.getFileItemActionFlags(list), list
        )
        val item = FilePopup(rect, options)

        currentState = currentState.copy(
            showsContextualMenu = true, popup = item, selectedFiles = list
        )
        postViewState()
    }
}

/*
 * Drives a file-explorer screen. It keeps one immutable ViewState in currentState, publishes it
 * through stateFlow, and sends one-shot navigation and UI requests through actionFlow. Clicks,
 * toolbar and contextual actions, and dialog confirmations edit currentState and call domain use
 * cases. Their Result of FileManagerChanges is merged into the listing by onFileManagerChanges,
 * which re-sorts and publishes it. Multi-step actions keep their target items in contextualFiles
 * between steps, and they store a callback that a later picker result invokes. init must run
 * before any load, listing loads are versioned so stale results are dropped, and the selection is
 * mirrored to fileManagerCommunicator, whose events come back through onResume.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.LocalFileInfo
import com.android.common.file_manager.SyncStatus
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.common.pagination.Page
import com.android.common.utils.FileFilter
import com.android.common.utils.OrderCriteria
import com.android.common.utils.orderAndFilter
import com.android.common.utils.orderList
import com.android.common.utils.isPdf
import com.android.domain.PathsProvider
import com.android.domain.ProcessBadgeManager
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.CreateFolderUseCase
import com.android.domain.usecases.CreateFolderWithSelectionUseCase
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.domain.usecases.DuplicateFilesUseCase
import com.android.domain.usecases.GetFilesUseCase
import com.android.domain.usecases.MoveSelectionUseCase
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.RenameFileUseCase
import com.android.domain.usecases.SetFolderColorUseCase
import com.android.domain.usecases.UnzipUseCase
import com.android.domain.usecases.ZipSelectionUseCase
import com.android.domain.usecases.bin.DeleteBinFileUseCase
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.domain.usecases.files.GetFileToOpenUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.performNormalClick as openFileOrFolder
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.FeedbackModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.presentation.utils.file_manager.FileDownloadError
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator.Event
import com.android.ilovepdf.presentation.utils.file_manager.getFilesAndExecuteAction
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.BasicActionItem
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.CreateFolder
import com.android.ilovepdf.ui.model.CreatePDF
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.FileActionsFlag
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.MimeTypes
import com.android.ilovepdf.utils.PasswordChecker
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import com.solsatro.ilovepdfsdk.params.CloudFileData
import java.io.File
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dependencies marked internal, like several members below, are reachable from the handler and
 * task objects that receive this instance, such as CopySelectionFileHandler and AddFavoriteTask.
 */
class FilesViewModelImpl(
    private val getFileToOpenUseCase: GetFileToOpenUseCase,
    private val getFilesUseCase: GetFilesUseCase,
    private val addFolderUseCase: CreateFolderUseCase,
    private val renameFileUseCase: RenameFileUseCase,
    internal val deleteFilesUseCase: DeleteFilesUseCase,
    internal val duplicateFilesUseCase: DuplicateFilesUseCase,
    private val createFolderWithSelectionUseCase: CreateFolderWithSelectionUseCase,
    internal val zipSelectionUseCase: ZipSelectionUseCase,
    private val unzipUseCase: UnzipUseCase,
    private val copySelectionUseCase: CopySelectionUseCase,
    private val moveSelectionUseCase: MoveSelectionUseCase,
    private val deleteBinFileUseCase: DeleteBinFileUseCase,
    private val moveSelectionToBinUseCase: MoveSelectionToBinUseCase,
    internal val setFolderColorUseCase: SetFolderColorUseCase,
    internal val addFavoriteUseCase: AddFavoriteUseCase,
    internal val removeFavoriteUseCase: RemoveFavoriteUseCase,
    private val mapper: DomainFileToModelMapper,
    internal val importUtils: ImportUtils,
    internal val documentPreviewUtil: DocumentPreviewUtil,
    private val pathsProvider: PathsProvider,
    private val tracker: AnalyticsTracker,
    private val settingsManager: SettingsManager,
    private val fileManagerCommunicator: FileManagerCommunicator,
    internal val processBadgeManager: ProcessBadgeManager,
    private val passwordChecker: PasswordChecker,
) : FilesViewModel() {

    /**
     * Generation counter for full listing loads. getFiles bumps it for every non-paginated
     * request, and each launched load remembers the value it saw; a result whose remembered value
     * no longer matches is dropped. Example: a load starts at 4, the filter changes and a new load
     * starts at 5, so when the first result returns, 4 != 5 and it is ignored. Paginated loads
     * reuse the current value, so a full load started later also discards a page still in flight.
     */
    private var filesLoadVersion = 0L

    /**
     * Cursor of the next page, as returned by the last successful load. When it is null, loadMore
     * does nothing. A failed load leaves it unchanged.
     */
    private var nextCursor: String? = null

    /**
     * Callback kept between uploadToCloudPressed and onCloudFolderDestinationSelected. Each press
     * replaces it, and nothing here resets it afterwards.
     */
    private var actionAfterCloudFolderSelection: ((params: CloudFilePickerActivity.CloudFilePickerParams) -> Unit)? = null

    /**
     * Callback kept between a copy or move press and onFolderDestinationSelected, which calls it
     * with the picked folder as a LOCAL FileId. The most recent press decides whether the pick
     * copies or moves.
     */
    private var actionAfterPathSelection: ((path: FileId) -> Unit)? = null

    /**
     * Working copy of the screen state. Every change builds a new copy, and the UI sees it only
     * after it is written to _stateFlow, either directly or through postViewState. A few setters,
     * namely onScrollToTop, onHighlighted and onColorSelected, only update this field.
     */
    internal var currentState: ViewState = ViewState()

    /**
     * Folder being listed. Loads, folder creation, move, bin and undo use it as the parent, and
     * upsert only accepts items whose parent has the same providerFileId.
     */
    internal var currentFileId: FileId = FileId()

    /**
     * Undo history with the most recent entry on top. onLocalFilesMovedToBin pushes entries, and
     * onUndo pops exactly one per Undo press.
     */
    internal val undoStack = Stack<StackFileAction>()

    private val _stateFlow = MutableStateFlow(currentState)
    /**
     * Created with no replay and no extra buffer. emit therefore suspends until every current
     * collector has taken the action, and an action emitted while nobody collects is lost.
     */
    internal val _actionFlow = MutableSharedFlow<Action>()

    /**
     * The state is exposed read-only, while the action flow is exposed as the same mutable
     * instance that _actionFlow holds.
     */
    override val stateFlow: StateFlow<ViewState> get() = _stateFlow
    override val actionFlow: MutableSharedFlow<Action> get() = _actionFlow

    /**
     * Set by init. Only openOrShowPasswordDialog reads it, to route PDFs on a horizontal tablet to
     * the support pane.
     */
    private var currentDeviceType: DeviceType = DeviceType.Mobile

    /**
     * Screen reported with most of the analytics events sent from here.
     */
    internal val currentScreen = AppScreen.FileExplorer

    /**
     * Monotonic counter behind requestScrollToTop. Each request yields a new value, so two
     * consecutive scroll requests differ in the state.
     */
    private var scrollToTopRequest = 0L

    /**
     * Latest cloud sync status per providerFileId, filled by onCloudUploadParams. mapAndShowFiles
     * writes these statuses onto freshly loaded items, so a reload keeps the indicator, and the
     * code here never removes entries. As a ConcurrentHashMap it can be written and iterated from
     * different coroutines without a ConcurrentModificationException.
     */
    val syncUpdates = ConcurrentHashMap<String, SyncStatus>()

    /**
     * Current file explorer filter.
     */
    var currentFileFilters: List<FileFilter> = listOf(FileFilter.All)

    /**
     * These LiveData outputs run alongside stateFlow. The loading flag is set only through
     * postLoading and postNotLoading, and feedback only through postFeedback.
     */
    private val _filesLiveData = MutableLiveData<ResultModel<List<FileModel>>>()
    private val _loadingLiveData = MutableLiveData<Boolean>()
    private val _feedBackLiveData = SingleLiveEvent<FeedbackModel>()
    override val filesLiveData: LiveData<ResultModel<List<FileModel>>> = _filesLiveData
    override val loadingLiveData: LiveData<Boolean> = _loadingLiveData
    override val feedbackLiveData: LiveData<FeedbackModel> = _feedBackLiveData
    /**
     * Path of the listed folder, equal to currentFileId.providerFileId after init. The path-based
     * use cases (duplicate, folder with selection, zip, copy) take it as the source folder.
     */
    internal var currentPath = ""

    /**
     * All the work runs inside the background block, so the fields are set after init returns. The
     * communicator learns the new path first. The saved filter is read from settings but its file
     * filter is replaced by currentFileFilters, so a filter chosen in this instance wins over the
     * stored one. getFiles runs last because it reads currentFileId and the filter.
     */
    override fun init(fileId: FileId, deviceType: DeviceType) {
        executeBackground(viewModelScope) {
            fileManagerCommunicator.onEvent(FileManagerCommunicator.Event.PathChanged(fileId))
            currentDeviceType = deviceType
            currentPath = fileId.providerFileId
            currentFileId = fileId
            currentState = currentState.copy(
                fileManagerFilter = settingsManager.getFileManagerFilter()
                    .copy(fileFilter = currentFileFilters),
                listFormat = settingsManager.getFilesListFormat()
            )
            getFiles()
        }
    }

    /**
     * A full load (shouldPaginate false) bumps the version and starts without a cursor, while a
     * page keeps the version and sends nextCursor. The filter is captured before launching, so a
     * filter change during the request only affects the next load. Loading is written straight to
     * _stateFlow, bypassing postViewState, so no selection event goes to the communicator.
     */
    internal fun getFiles(shouldPaginate: Boolean = false) {
        if (!shouldPaginate) filesLoadVersion++
        val expectedVersion = filesLoadVersion
        val filter = currentState.fileManagerFilter
        val cursor = if (shouldPaginate) nextCursor else null
        currentState = currentState.copy(loading = true)
        _stateFlow.value = currentState
        executeBackground(viewModelScope) {
            val result = getFilesUseCase.execute(currentFileId, cursor = cursor, fileManagerFilter = filter)
            if (expectedVersion != filesLoadVersion) return@executeBackground   // outdated result
            mapAndShowFiles(result, shouldPaginate)
        }
    }

    /**
     * While selectionMode is on, a click toggles selection; otherwise it opens the item.
     */
    override fun onFileClick(file: FileItem) {
        when (currentState.selectionMode) {
            true -> handleFileSelection(file)
            false -> performNormalClick(file)
        }
    }

    /**
     * Marks only the pressed item as selected, matching by providerFileId, and leaves every other
     * item as it was. A long click therefore adds to an existing selection instead of replacing
     * it. The analytics event fires only for the matched item, and selectionMode becomes true
     * whenever a match was found.
     */
    override fun onFileLongClick(file: FileItem) = executeBackground(viewModelScope) {
        val newFiles = currentState.files.map {
            if (file.id.providerFileId == it.id.providerFileId) {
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

    /**
     * Clears every selection flag, leaves selection mode and drops the popup, but keeps
     * contextualFiles. onToolPressed still reads those files after calling this.
     */
    override fun onCloseActionBarClick() = executeBackground(viewModelScope) {
        val newFiles = currentState.files.map {
            it.copy(state = it.state.copy(selected = false))
        }
        currentState = currentState.copy(
            files = newFiles,
            selectionMode = false,
            filePopup = null
        )

        postViewState()
    }

    /**
     * Back first leaves selection mode; only outside it does the screen navigate back.
     */
    override fun onBackPressed() {
        when (currentState.selectionMode) {
            true -> onCloseActionBarClick()
            false -> emitAction(FilesViewModel.Action.GoBack)
        }
    }

    /**
     * Flags a file as being opened and a folder as not, replaces the clicked item in the list,
     * publishes, and then passes the flagged copy on. The call at the end goes to the function
     * imported under the alias openFileOrFolder, not to this private member of the same name.
     */
    private fun performNormalClick(file: FileItem) = executeBackground(viewModelScope) {
        val fileCopy = if (!file.isFolder) {
            file.copy(state = file.state.copy(isBeingOpened = true))
        } else {
            file.copy(state = file.state.copy(isBeingOpened = false))
        }
        currentState = currentState.copy(files = currentState.files.map {
            if (file.id.providerFileId == it.id.providerFileId) fileCopy else it.copy()
        })
        postViewState()
        openFileOrFolder(fileCopy)
    }

    /**
     * Logs the open with the extension, or with null when it is empty. Files whose extension
     * MimeTypes.isGoogleDocs accepts are not opened directly: they raise TransformToPDFDialog, and
     * onTransformGoogleDocToPDF continues with getAndOpenFile once the user confirms.
     */
    internal fun handleFileOpening(file: FileItem) {
        sendAnalytics(UserAction.OpenFile(currentScreen, file.extension.ifEmpty { null }, AppReferrer.FileExplorer))
        if (MimeTypes.isGoogleDocs(file.extension)) {
            currentState = currentState.copy(
                currentDialog = FilesViewModel.Dialog.TransformToPDFDialog(file),
            )
            postViewState()
        } else {
            getAndOpenFile(file)
        }
    }

    /**
     * Fetches the file through getFileToOpenUseCase. While it downloads, a DownloadingFile dialog
     * shows the name being fetched, and on error that dialog is just cleared. On success the first
     * returned path becomes the file's LocalFileInfo; when no path comes back, the original item
     * is passed on unchanged.
     */
    private fun getAndOpenFile(file: FileItem) = executeBackground(viewModelScope) {
        getFilesAndExecuteAction(getFileToOpenUseCase, listOf(file),
            onProgress = {
                currentState = currentState.copy(currentDialog = FilesViewModel.Dialog.DownloadingFile(it.currentName))
                postViewState()
            },
            onError = {
                currentState = currentState.copy(currentDialog = null)
                postViewState()
            },
            action = {
                currentState = currentState.copy(currentDialog = null)
                postViewState()
                openOrShowPasswordDialog(it.firstOrNull()?.let { path -> file.copy(localFileInfo = LocalFileInfo(path)) } ?: file)
            }
        )
    }

    /**
     * Chooses how a fetched file opens. A document that needs a password raises PasswordDialog, a
     * PDF on a horizontal tablet goes to the support pane, and anything else opens normally. A
     * missing localFileInfo throws on the !! and, like any failure inside the password check, is
     * caught, so the file still opens normally.
     */
    internal fun openOrShowPasswordDialog(file: FileItem) {
        try {
            if (passwordChecker.documentNeedsPassword(file.localFileInfo!!.path)) {
                currentState = currentState.copy(currentDialog = FilesViewModel.Dialog.PasswordDialog(file))
                postViewState()
            } else if (currentDeviceType == DeviceType.HorizontalTablet && file.isPdf()) {
                // Only a horizontal tablet lays out the supporting pane beside the files.
                emitAction(FilesViewModel.Action.OpenSupportPane(file))
            } else emitAction(FilesViewModel.Action.OpenFile(file))
        } catch (e: Exception) {
            emitAction(FilesViewModel.Action.OpenFile(file))
        }
    }

    /**
     * Opens the popup for one item. The options come from that single file, and contextualFiles is
     * set to it, which is what follow-up actions such as rename, compress, colour and favourite
     * read.
     */
    override fun onFileMoreClick(file: FileItem, rect: Rect) {
        val options = ContextualOptionsProvider.getOptions(FileActionsFlag.getFileItemActionFlags(listOf(file)), listOf(file))
        val popup = FilePopup(rect, options)
        currentState = currentState.copy(
            showMoreOptions = true,
            filePopup = popup,
            contextualFiles = listOf(file)
        )
        postViewState()
    }

    /**
     * Hides the menu but keeps filePopup and contextualFiles. onCloseFileToolsOptions, by
     * contrast, also drops the popup.
     */
    override fun onCloseFileMoreOptions() {
        currentState = currentState.copy(showMoreOptions = false)
        postViewState()
    }

    override fun onCloseFileToolsOptions() {
        currentState = currentState.copy(showMoreOptions = false, showToolsOptions = false, filePopup = null)
        postViewState()
    }

    override fun onContextualActionPressed(action: ContextualAction, rect: Rect) =
        executeBackground(viewModelScope) {
            // Any other action goes to handleContextualAction.
            when (action) {
                is ContextualAction.RenameAction -> onRenamePressed()
                is ContextualAction.FolderWithSelectionAction -> onCreateFolderWithSelectionPressed()
                is ContextualAction.CompressAction -> onCompressPressed()
                is ContextualAction.DuplicateAction -> onDuplicateFilesPressed()
                else -> handleContextualAction(action, rect)
            }
        }

    /**
     * GoTo navigates to the folder carried by the snackbar, and Undo reverts the newest entry of
     * undoStack.
     */
    override fun onSnackBarActionPressed(action: FilesViewModel.SnackBarAction) =
        when (action) {
            is FilesViewModel.SnackBarAction.GoTo -> onGoToDestination(action.id)
            FilesViewModel.SnackBarAction.Undo -> onUndo()
        }

    /**
     * Opens the rename dialog for the first contextual file, prefilled with its name without the
     * extension; onAcceptRename adds the extension back. Nothing happens when contextualFiles is
     * null.
     */
    internal fun onRenamePressed() {
        currentState.contextualFiles?.get(0)?.let {
            sendAnalytics(UserAction.RenameFile(AppScreen.FileExplorer))
            currentState = currentState.copy(
                showMoreOptions = false,
                showToolsOptions = false,
                currentDialog = FilesViewModel.Dialog.Rename(
                    currentName = it.nameWithoutExtension,
                    isFolder = it.isFolder,
                )
            )
            postViewState()
        }
    }

    /**
     * Shows the folder-name dialog; the folder is created from contextualFiles in
     * onAcceptFolderWithSelection. The analytics count is 0 when there is no contextual list.
     */
    internal fun onCreateFolderWithSelectionPressed() = executeBackground(viewModelScope) {
        sendAnalytics(UserAction.FileToFolder(AppScreen.FileExplorer, currentState.contextualFiles?.size ?: 0))
        currentState = currentState.copy(
            showMoreOptions = false,
            showToolsOptions = false,
            currentDialog = FilesViewModel.Dialog.CreateFolderWithSelection
        )
        postViewState()
    }

    /**
     * Shows the zip-name dialog only when there is a first contextual file. onAcceptZipCreation
     * then zips every contextual file and adds the .zip suffix.
     */
    internal fun onCompressPressed() {
        currentState.contextualFiles?.get(0)?.let {
            sendAnalytics(UserAction.ZipFile(currentScreen, currentState.contextualFiles?.size ?: 0))
            currentState = currentState.copy(
                showMoreOptions = false,
                showToolsOptions = false,
                currentDialog = FilesViewModel.Dialog.CreateZip
            )
            postViewState()
        }
    }

    /**
     * Duplicates the contextual files inside currentPath without a dialog. On success,
     * handleChangesAndInform publishes the cleared menu flags and the folder is then reloaded with
     * a full getFiles. A failure changes nothing further.
     */
    internal fun onDuplicateFilesPressed() = executeBackground(viewModelScope) {
        sendAnalytics(UserAction.DuplicateFile(currentScreen, currentState.contextualFiles?.size ?: 0))
        currentState = currentState.copy(showMoreOptions = false, showToolsOptions = false)
        val result = duplicateFilesUseCase.execute(currentPath, currentState.contextualFiles?.map { it.id.providerFileId }.orEmpty())
        onFileManagerChanges(result, onSuccess = { _, _ -> getFiles(false) }, onError = {})
    }

    /**
     * Leaves selection mode but keeps contextualFiles. It stores the copy handler as the path
     * callback and asks the UI for a folder picker, passing the ids being copied. The copy itself
     * runs only when onFolderDestinationSelected invokes the stored handler.
     */
    override fun onCopySelectionPressed() {
        executeBackground(viewModelScope) {
            if (currentState.contextualFiles == null || currentState.contextualFiles!![0] == null)
                return@executeBackground

            sendAnalytics(UserAction.CopyFile(currentScreen, currentState.contextualFiles!!.size))
            currentState = currentState.copy(
                selectionMode = false,
            )
            postViewState()
            actionAfterPathSelection = CopySelectionFileHandler(this@FilesViewModelImpl)
            val ids = currentState.contextualFiles?.map { it.id.providerFileId } ?: listOf()
            _actionFlow.emit(Action.ShowFolderPicker(ids))
        }
    }

    /**
     * Same flow as copy, but it stores the move handler; the picked folder is later passed to that
     * handler.
     */
    override fun onMoveSelectionPressed() {
        executeBackground(viewModelScope) {
            if (currentState.contextualFiles == null || currentState.contextualFiles!![0] == null)
                return@executeBackground

            sendAnalytics(
                UserAction.MoveFile(
                    AppScreen.FileExplorer,
                    currentState.contextualFiles!!.size
                )
            )
            currentState = currentState.copy(
                selectionMode = false,
            )
            postViewState()

            actionAfterPathSelection = MoveSelectionFileHandler(this@FilesViewModelImpl)
            val ids = currentState.contextualFiles?.map { it.id.providerFileId } ?: listOf()
            _actionFlow.emit(Action.ShowFolderPicker(ids))
        }
    }

    /**
     * A sort change only reorders and filters the files already in memory with orderAndFilter,
     * without a reload, and closes the order dialog. updateFileFilterManager first saves the
     * criteria and requests a scroll to top.
     */
    override fun onOrderCriteriaSelected(orderCriteria: OrderCriteria?) {
        executeBackground(viewModelScope) {
            updateFileFilterManager(orderCriteria)
            currentState = currentState.copy(
                loading = false,
                files = currentState.files.orderAndFilter(currentState.fileManagerFilter),
                orderDialogExpanded = false
            )
            _stateFlow.value = currentState
        }
    }

    /**
     * The filter is saved first so that getFiles, which reads currentState.fileManagerFilter,
     * sends the new filter with the request.
     */
    private fun onFileFilterSelected(fileFilter: List<FileFilter>) {
        executeBackground(viewModelScope) {
            updateFileFilterManager(fileFilter)
            getFiles()  // the folder listed again under the new filter
        }
    }

    /**
     * Takes either an OrderCriteria or a List of filters, updates the matching part of
     * fileManagerFilter, and requests a scroll to top each time. Any other value, null included,
     * changes nothing, but the current filter is still written to settings. The list is cast
     * without checking its element type, so callers must pass only FileFilter items.
     */
    suspend fun updateFileFilterManager(newValue: Any?) {
        if (newValue is OrderCriteria) {
            sendAnalytics(UserAction.SortClick(AppScreen.FileExplorer, getSortTypeForAnalytics(newValue)))
            currentState = currentState.copy(
                scrollToTop = requestScrollToTop(),
                fileManagerFilter = currentState.fileManagerFilter.copy(orderCriteria = newValue)
            )
        }
        if (newValue is List<*>) {
            currentFileFilters = newValue as List<FileFilter>
            currentState = currentState.copy(
                scrollToTop = requestScrollToTop(),
                fileManagerFilter = currentState.fileManagerFilter.copy(fileFilter = currentFileFilters)
            )
        }
        settingsManager.setFileManagerFilter(currentState.fileManagerFilter)
    }

    /**
     * Pre-increments, so the first request returns 1 and each later one a larger value.
     * onScrollToTop sets the state field back to null once the UI has scrolled.
     */
    private fun requestScrollToTop(): Long {
        return ++scrollToTopRequest
    }

    /**
     * Closes the sort dialog by writing straight to _stateFlow.
     */
    override fun hideOrderDialog() {
        currentState = currentState.copy(orderDialogExpanded = false)
        _stateFlow.value = currentState
    }

    /**
     * Needs at least one contextual file. Selection is closed first, but contextualFiles survives,
     * so the files downloaded for the tool are the ones that were targeted. Progress shows the
     * DownloadingFile dialog, a failure goes to clearToolState, and success hands the local paths
     * to emitOpenTool.
     */
    override fun onToolPressed(tool: Tools) {
        if (currentState.contextualFiles.isNullOrEmpty()) return
        sendAnalytics(
            UserAction.OpenTool(
                currentScreen,
                tool.internalName, AppReferrer.FileExplorer, currentState.contextualFiles!!.size
            )
        )

        executeBackground(viewModelScope) {
            onCloseActionBarClick()
            getFilesAndExecuteAction(
                getFileToOpenUseCase,
                currentState.contextualFiles!!,
                onProgress = {
                    currentState = currentState.copy(
                        currentDialog = Dialog.DownloadingFile(
                            it.currentName
                        )
                    )
                    postViewState()
                },
                onError = onToolPressedFailure(),
                action = onToolPressedAction(tool)
            )
        }
    }

    /**
     * Wrapped as function values so they match the callback types that getFilesAndExecuteAction
     * takes.
     */
    private fun onToolPressedFailure(): suspend (List<FileDownloadError>) -> Unit = { clearToolState(it) }

    private fun onToolPressedAction(tool: Tools): suspend (List<String>) -> Unit = { emitOpenTool(tool, it) }

    /**
     * The dialog is cleared in currentState without being published here, and a missing first
     * contextual file stops the call. The colour is then applied to that item on Dispatchers.IO.
     */
    override fun onColorSelected(color: Color) {
        currentState = currentState.copy(currentDialog = null)
        val item = currentState.contextualFiles?.get(0) ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) { applyFolderColor(item, color) }
        }
    }

    /**
     * Runs whatever callback uploadToCloudPressed stored; with none stored, the pick is ignored.
     */
    override fun onCloudFolderDestinationSelected(cloudParams: CloudFilePickerActivity.CloudFilePickerParams) {
        actionAfterCloudFolderSelection?.invoke(cloudParams)
    }

    /**
     * Suspends while collecting eventFlow and hands each event to onFileManagerCommunicatorEvent.
     * It returns only when the flow completes or the calling coroutine is cancelled, so the
     * caller's scope decides how long events are handled.
     */
    override suspend fun onResume() {
        fileManagerCommunicator.eventFlow.collect {
            onFileManagerCommunicatorEvent(it)
        }
    }

    /**
     * After the pause, emits UploadToCloud with the current contextual files and the chosen cloud
     * folder. Nothing is emitted if contextualFiles is null by then.
     */
    fun uploadToCloud(cloudParams: CloudFilePickerActivity.CloudFilePickerParams) {
        executeBackground(viewModelScope) {
            // Brief pause before acting on the selection
            delay(200)
            val selectedItems = currentState.contextualFiles ?: return@executeBackground
            _actionFlow.emit(Action.UploadToCloud(selectedItems, cloudParams))
        }
    }

    /**
     * Handles local folder picks only: the destination path is wrapped as a LOCAL FileId before
     * the stored copy or move callback runs. Without a stored callback nothing happens.
     */
    override fun onFolderDestinationSelected(destinationPath: String) {
        actionAfterPathSelection?.invoke(FileId(FileProvider.LOCAL, providerFileId = destinationPath))
    }

    /**
     * Cancelling any dialog also forgets the targeted files, so a later accept callback finds no
     * contextual files and returns early.
     */
    override fun onDismissDialog() {
        currentState = currentState.copy(contextualFiles = null, currentDialog = null)
        postViewState()
    }

    /**
     * The user edits the name without its extension, so the original extension is added back
     * unless the item is a folder or has none. Example: renaming report.pdf to final sends
     * final.pdf, while a folder renamed to final stays final. contextualFiles is cleared before
     * the rename runs.
     */
    override fun onAcceptRename(newName: String) {
        val fileToRename = currentState.contextualFiles?.get(0) ?: return
        currentState = currentState.copy(contextualFiles = null)
        executeBackground(viewModelScope) {
            val finalName = if (fileToRename.isFolder || fileToRename.extension.isEmpty()) {
                newName
            } else {
                "$newName.${fileToRename.extension}"
            }
            val result = renameFileUseCase.execute(fileToRename.id, finalName)
            // On success, onAcceptRenameChanges receives the original item and the upserts; a
            // failure is ignored.
            onFileManagerChanges(
                result,
                { upserts, _ -> onAcceptRenameChanges(fileToRename, upserts) },
                {}
            )
        }
    }

    /**
     * The selection is captured before contextualFiles is cleared. The new folder is created in
     * currentPath holding the selected items. On success, the state already published by
     * handleChangesAndInform is posted again, which also sends the selection to the communicator.
     */
    override fun onAcceptFolderWithSelection(folderName: String) {
        val selection = currentState.contextualFiles?.map { it.id.providerFileId } ?: emptyList()
        currentState = currentState.copy(contextualFiles = null)
        executeBackground(viewModelScope) {
            val result = createFolderWithSelectionUseCase.execute(
                    currentPath,
                    folderName,
                    selection
                )
            onFileManagerChanges(
                result,
                { _, _ -> postViewState() },
                {}
            )
        }
    }

    /**
     * Builds the archive name by adding .zip, so entering backup gives backup.zip. The selection
     * is captured before contextualFiles is cleared and published.
     */
    override fun onAcceptZipCreation(zipName: String) {
        val selection = currentState.contextualFiles?.map { it.id.providerFileId } ?: emptyList()
        currentState = currentState.copy(contextualFiles = null)
        postViewState()
        executeBackground(viewModelScope) {
            val result = zipSelectionUseCase.execute(
                    currentPath,
                    "$zipName.zip",
                    selection
                )
            onFileManagerChanges(result, { _, _ -> postViewState() }, {})
        }
    }

    /**
     * Shows loading at once. On success, handleChangesAndInform turns loading off; on failure, the
     * error callback turns it off.
     */
    override fun onAcceptFolderCreation(folderName: String) {
        currentState = currentState.copy(loading = true, contextualFiles = null)
        postViewState()
        executeBackground(viewModelScope) {
            val result = addFolderUseCase.execute(currentFileId, folderName)
            onFileManagerChanges(result, { _, _ -> postViewState() }, {
                currentState = currentState.copy(loading = false)
                postViewState()
            })
        }
    }

    /**
     * Copies the contextual files from currentPath to the chosen folder, reading contextualFiles
     * when the coroutine runs. The changes go to CopyFilesChangesHandler together with the target.
     */
    internal fun copyFiles(targetPath: FileId) {
        executeBackground(viewModelScope) {
            val result = copySelectionUseCase.execute(
                path = currentPath,
                targetPath = targetPath.providerFileId,
                selection = currentState.contextualFiles?.map { it.id.providerFileId }
                    ?: emptyList()
            )
            onFileManagerChanges(
                result,
                CopyFilesChangesHandler(this@FilesViewModelImpl, targetPath),
                {}
            )
        }
    }

    /**
     * Moves by FileId with currentFileId as the parent. In the merge, any Removed change drops its
     * item from this list, and an Upsert for another folder is ignored by upsert.
     */
    internal fun moveFiles(targetPath: FileId) {
        executeBackground(viewModelScope) {
            val result = moveSelectionUseCase.execute(
                parent = currentFileId,
                target = targetPath,
                selection = currentState.contextualFiles?.map { it.id } ?: emptyList()
            )
            onFileManagerChanges(
                result,
                { upserts, removes -> onMoveFilesChanges(targetPath, upserts, removes) },
                {}
            )
        }
    }

    /**
     * Moves the contextual files into the bin folder given by pathsProvider, turning its local
     * path into a FileId. Loading is shown and any earlier error hidden. On failure, loading stops
     * and showError is set; on success, onMoveToBinChanges gets the bin path and the changes.
     */
    internal fun moveToBin() {
        executeBackground(viewModelScope) {
            if (currentState.contextualFiles?.isEmpty() == true) return@executeBackground

            sendAnalytics(
                UserAction.MoveToBin(currentScreen, currentState.contextualFiles?.size ?: 0)
            )
            currentState = currentState.copy(loading = true, showError = false)
            postViewState()

            val binPath = pathsProvider.getBinStoragePath()
            val selectedFiles = currentState.contextualFiles?.map { it.id }!!
            val result = moveSelectionToBinUseCase.execute(
                currentFileId = currentFileId,
                targetFileId = FileId.fromLocalPath(binPath),
                selection = selectedFiles
            )
            onFileManagerChanges(
                result,
                { upserts, removes -> onMoveToBinChanges(binPath, upserts, removes) },
                {
                    currentState = currentState.copy(loading = false, showError = true)
                    postViewState()
                }
            )
        }
    }

    /**
     * Snackbar for cloud files: the count comes from the moved ids, and the snackbar offers no
     * Undo action.
     */
    internal suspend fun onCloudFilesMovedToBin(movedFiles: List<FileId>) {
        _actionFlow.emit(
            Action.ShowSnackBar(
                textRes = R.plurals.feedback_files_moved,
                isPlural = true,
                pluralNumber = movedFiles.size,
            )
        )
    }

    /**
     * Records an undo entry that moves the items from the bin back to currentFileId, then shows a
     * snackbar whose Undo action reaches onUndo. The entry is pushed before the snackbar is
     * emitted, so it is already on the stack when Undo can be pressed.
     */
    internal suspend fun onLocalFilesMovedToBin(binPath: String, movedFiles: List<FileItem>) {
        val fileId = FileId.fromLocalPath(binPath)
        undoStack.push(
            StackFileAction.MoveFilesFromBin(fileId, currentFileId, movedFiles.map { it.id })
        )
        _actionFlow.emit(
            Action.ShowSnackBar(
                textRes = R.plurals.feedback_files_moved,
                actionRes = R.string.undo_action,
                action = SnackBarAction.Undo,
                pluralNumber = currentState.contextualFiles?.size ?: 0,
                isPlural = true
            )
        )
    }

    /**
     * Toggles the clicked item and recomputes selectionMode from all items. Example: with two
     * items selected, deselecting one keeps selection mode, and deselecting the last one turns it
     * off.
     */
    private fun handleFileSelection(file: FileItem) {
        executeBackground(viewModelScope) {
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

            val hasAnyItemSelected = filesUpdated.any { it.state.selected }
            currentState = currentState.copy(
                files = filesUpdated,
                selectionMode = hasAnyItemSelected
            )

            postViewState()
        }
    }

    /**
     * Publishes currentState to the UI at once, then sends the currently selected files to the
     * communicator in the background. Writing _stateFlow directly instead publishes without that
     * event.
     */
    internal fun postViewState() {
        _stateFlow.value = currentState
        executeBackground(viewModelScope) {
            val selectedFiles = currentState.files.filter { it.state.selected }
            fileManagerCommunicator.onEvent(
                FileManagerCommunicator.Event.SelectedFiles(selectedFiles)
            )
        }
    }

    /**
     * Emits in its own coroutine because emit can suspend until collectors take the action, so
     * callers do not wait.
     */
    internal fun emitAction(action: Action) {
        executeBackground(viewModelScope) {
            _actionFlow.emit(action)
        }
    }

    /**
     * Reverts only the most recent entry and shows loading while it runs; an empty stack makes
     * Undo a no-op. DeleteFiles deletes inside currentFileId, while MoveFiles and RenameFile
     * replay the stored arguments. A failure turns loading off.
     */
    private fun onUndo() {
        executeBackground(viewModelScope) {
            if (undoStack.isEmpty()) return@executeBackground

            currentState = currentState.copy(loading = true)
            postViewState()

            // pop removes the entry before it runs, so a failed undo is not retried by the next
            // Undo press.
            val fileResult = when (val action = undoStack.pop()) {
                is StackFileAction.DeleteFiles -> {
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
                    if (fileResult is Result.Success) {
                        // Only the first value of the deletion flow is awaited; later values are
                        // not collected.
                        deleteBinFileUseCase.execute(filesToDelete = action.paths.map { it.providerFileId }).first()
                    }
                    fileResult
                }
            }

            onFileManagerChanges(
                fileResult,
                { _, _ -> postViewState() }
            ) {
                currentState = currentState.copy(loading = false)
                postViewState()
            }
        }
    }

    /**
     * Navigation request for a snackbar's GoTo, emitted in the background like the other actions.
     */
    private fun onGoToDestination(path: FileId) {
        emitAction(Action.NavigateToFolder(path))
    }

    /**
     * Handles the share button press from the UI.
     * Sends the share analytics and gets the selected files to share
     */
    internal fun sharePressed() {
        if (currentState.contextualFiles?.isEmpty() == true) return
        sendAnalytics(
            UserAction.FileShare(
                currentScreen,
                fileExtension = currentState.contextualFiles!!.firstOrNull()?.extension ?: "unknown",
                referrer = AppReferrer.FileExplorer,
                numberOfFiles = currentState.contextualFiles!!.size
            )
        )

        // The files are fetched to local paths first, with the DownloadingFile dialog showing
        // progress. Only after that dialog is cleared are the paths handed to shareFiles.
        executeBackground(viewModelScope) {
            getFilesAndExecuteAction(
                getFileToOpenUseCase = getFileToOpenUseCase,
                files = currentState.contextualFiles!!,
                onProgress = { progress ->
                    currentState = currentState.copy(
                        currentDialog = Dialog.DownloadingFile(
                            progress.currentName
                        )
                    )
                    postViewState()
                },
                onError = { _ ->
                    currentState = currentState.copy(
                        currentDialog = null,
                    )
                    postViewState()
                }) { paths ->
                currentState = currentState.copy(
                    currentDialog = null,
                )
                postViewState()
                shareFiles(paths)
            }
        }
    }

    override fun addFolder(name: String) {
        viewModelScope.launch {
        }
    }

    /**
     * Routes events from the shared communicator to the matching handler. Any other event type,
     * including the SelectedFiles and PathChanged events this class sends, is ignored here.
     */
    fun onFileManagerCommunicatorEvent(event: Event) {
        when (event) {
            Event.ContextualToolbarClosed -> onCloseActionBarClick()
            is Event.OrderCriteriaSelected -> onOrderCriteriaSelected(event.orderCriteria)
            is Event.ToolbarActionPressed -> onToolbarActionPressed(action = event.action)
            is Event.FileFilterSelected -> onFileFilterSelected(event.fileFilter)
            is Event.FabActionSelected -> onActionItemSelected(event.action)
            else -> Unit
        }
    }

    /**
     * Uses the first contextual file. For analytics, the extension is read from the local path
     * when there is one, otherwise from the provider id, and it is null when empty.
     * AddFavoriteTask then runs for that file.
     */
    internal fun addFavorite() {
        val file = currentState.contextualFiles?.get(0) ?: return
        val path = file.localFileInfo?.path ?: file.id.providerFileId
        val fileExtension = File(path).extension.ifEmpty { null }
        sendAnalytics(
            UserAction.SetFavorite(
                currentScreen,
                fileExtension,
                AppReferrer.FileExplorer
            )
        )
        viewModelScope.launch {
            // AddFavoriteTask runs on the IO dispatcher, off the main thread.
            withContext(Dispatchers.IO) {
                AddFavoriteTask(this@FilesViewModelImpl, file)()
            }
        }
    }

    /**
     * Mirrors addFavorite, with the same extension rule for analytics. The call on Dispatchers.IO
     * takes a FileItem, so it resolves to a one-argument removeFavorite rather than to this
     * method.
     */
    internal fun removeFavorite() {
        currentState.contextualFiles?.get(0)?.let { itemFile ->
            sendAnalytics(
                action = UserAction.UnsetFavorite(
                    currentScreen,
                    File(itemFile.localFileInfo?.path ?: itemFile.id.providerFileId).extension.ifEmpty { null },
                    AppReferrer.FileExplorer
                )
            )
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    removeFavorite(itemFile)
                }
            }
        }
    }

    /**
     * Needs a non-null contextual list. It counts that list for analytics, stores the upload
     * handler and asks for the cloud folder picker.
     */
    internal fun uploadToCloudPressed() {
        currentState.contextualFiles?.let { contextualFiles ->
            sendAnalytics(
                action = UserAction.UploadToCloud(
                    currentScreen,
                    contextualFiles.size
                )
            )
            executeBackground(viewModelScope) {
                // Runs once the user has picked the destination cloud folder
                actionAfterCloudFolderSelection = UploadToCloudHandler(this@FilesViewModelImpl)
                _actionFlow.emit(FilesViewModel.Action.ShowCloudFolderPicker)
            }
        }
    }

    /**
     * Opens the colour picker preset to the item's colorName, or to the fixed default string when
     * the item has none; onColorSelected applies the pick.
     */
    internal fun onSetFileColorPressed() {
        currentState.contextualFiles?.get(0)?.let { item ->
            currentState = currentState.copy(
                showMoreOptions = false,
                showToolsOptions = false,
                currentDialog = FilesViewModel.Dialog.ColorPicker(item.colorName ?: "#714CFE")
            )
            postViewState()
        }
    }

    /**
     * Shows the metadata dialog for the first contextual file.
     */
    internal fun onMetadataPressed() {
        currentState.contextualFiles?.get(0)?.let { item ->
            currentState = currentState.copy(
                showMoreOptions = false,
                showToolsOptions = false,
                currentDialog = FilesViewModel.Dialog.Metadata(item)
            )
            postViewState()
        }
    }

    /**
     * Keeps only contextual files whose FileModel carries cloudFileData. Example: with three files
     * of which one is local, two entries go to DownloadFromCloud, aimed at
     * PathUtils.getDownloadPath().
     */
    internal suspend fun onDownloadPressed() {
        val contextualFiles = currentState.contextualFiles
        if (!contextualFiles.isNullOrEmpty()) {
            val cloudFiles: List<CloudFileData> = contextualFiles
                .map { FileModel.toFileModel(it) }
                .filter { it.cloudFileData != null }
                .map { it.cloudFileData!! }
            _actionFlow.emit(
                FilesViewModel.Action.DownloadFromCloud(cloudFiles, PathUtils.getDownloadPath())
            )
        }
    }

    /**
     * Merges a loaded page into the list. On success the cursor is kept. In selection mode, each
     * new item copies the selected flag of the listed item with the same providerFileId, or false,
     * by mutating its state. An error yields no items, which empties the list on a full load but
     * leaves a paginated list as it was.
     */
    private suspend fun mapAndShowFiles(
        result: Result<Page<FileItem>>,
        paginating: Boolean
    ) {
        val catalogItems = when (result) {
            is Result.Success -> {
                nextCursor = result.data.nextCursor
                result.data.items.apply {
                    if (currentState.selectionMode) this.forEach {
                        it.state.selected =
                            currentState.files.firstOrNull { file -> file.id.providerFileId == it.id.providerFileId }?.state?.selected
                                ?: false
                    }
                }
            }

            is Result.Error -> emptyList()
        }
        // Pages are appended. distinctBy below keeps the first occurrence, so an item already
        // listed wins over a repeat in the new page.
        val newList = if (paginating) {
            currentState.files + catalogItems
        } else catalogItems

        // Cached sync statuses are written onto matching new items so a reload does not lose an
        // upload indicator.
        syncUpdates.forEach { (id, status) ->
            newList.firstOrNull { it.id.providerFileId == id }?.state?.syncStatus = status
        }

        // Published straight to _stateFlow, so no selection event is sent for a load.
        currentState = currentState.copy(loading = false, files = newList.distinctBy { it.id.providerFileId })
        _stateFlow.value = currentState

    }

    /**
     * These helpers build the matching task with this view model and invoke it; the public callers
     * below run them on Dispatchers.IO.
     */
    private suspend fun importFilesInBackground(
        files: List<Uri>,
    ) = ImportFilesTask(this, files)()

    private suspend fun deleteFilesInBackground(filesToDelete: List<String>) =
        DeleteFilesTask(this, filesToDelete)()

    private suspend fun duplicateFilesInBackground(filesToDuplicate: List<String>) =
        DuplicateFilesTask(this, filesToDuplicate)()


    /**
     * Raises the LiveData loading flag, then imports the uris through ImportFilesTask on
     * Dispatchers.IO.
     */
    override fun importFiles(files: List<Uri>) {
        postLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                return@withContext importFilesInBackground(files)
            }
        }
    }

    /**
     * Deletes by path through DeleteFilesTask on Dispatchers.IO.
     */
    override fun deleteFiles(filesToDelete: List<String>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                return@withContext deleteFilesInBackground(filesToDelete)
            }
        }
    }

    /**
     * Logs the count, raises the loading flag and duplicates the paths through DuplicateFilesTask
     * on Dispatchers.IO.
     */
    override fun duplicateFiles(filesToDuplicate: List<String>) {
        sendAnalytics(
            action = UserAction.DuplicateFile(
                screen = currentScreen,
                numberOfFiles = filesToDuplicate.size
            )
        )
        postLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                return@withContext duplicateFilesInBackground(filesToDuplicate)
            }
        }
    }

    override fun createFolderWithSelection(folderName: String?, selection: List<String>) {
        sendAnalytics(
            action = UserAction.FileToFolder(
                screen = AppScreen.FileExplorer,
                numberOfFiles = selection.size
            )
        )
        postLoading()
    }

    /**
     * When zipName is null or empty, a single selected path with a non-empty file name gives that
     * name to the archive; anything else gives Zip. Example: zipName null with selection
     * /docs/a.pdf yields a.pdf, while two paths yield Zip. The name then goes to
     * zipSelectionInBackground on Dispatchers.IO.
     */
    override fun zipSelection(
        zipName: String?, selection: List<String>
    ) {
        sendAnalytics(UserAction.ZipFile(screen = currentScreen, numberOfFiles = selection.count()))
        postLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {

                val zipFileName = zipName.orEmpty().ifEmpty {
                    if (selection.count() == 1) {
                        selection.firstOrNull()?.let {
                            val newName = File(it).name
                            if (newName.isNotEmpty()) {
                                return@ifEmpty newName
                            }
                        }
                        "Zip"
                    } else {
                        "Zip"
                    }
                }

                zipSelectionInBackground(zipFileName, selection)
            }
        }
    }

    /**
     * The LiveData loading flag is raised, then cleared whether the unzip succeeds or fails.
     */
    override fun unzip(
        zipPath: String, folderName: String
    ) {
        sendAnalytics(UserAction.UnzipFile(screen = AppScreen.FileExplorer))
        postLoading()
        executeBackground(viewModelScope) {
            onFileManagerChanges(unzipUseCase.execute(zipPath, folderName), { _, _ -> postNotLoading() }, { postNotLoading() })
        }
    }

    override fun moveSelection(targetPath: String, selection: List<String>) {
        postLoading()
    }

    override fun moveSelectionToBin(
        targetBinPath: String,
        selection: List<String>
    ) {
        sendAnalytics(UserAction.MoveToBin(screen = currentScreen, numberOfFiles = selection.count()))

        postLoading()
    }

    /**
     * Single exit for use-case results. An error runs onError and leaves the list as it was. A
     * success merges the changes first, then calls onSuccess with the upserts and removals split
     * out.
     */
    internal suspend fun onFileManagerChanges(
        result: Result<List<FileManagerChanges>>,
        onSuccess: suspend (upserts: List<FileManagerChanges.Upsert>, removes: List<FileManagerChanges.Removed>) -> Unit,
        onError: () -> Unit
    ) {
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
        // These lists are split out only for onSuccess; the merge below walks the original mixed
        // list.
        val newUpserts = changes.filterIsInstance<FileManagerChanges.Upsert>()
        val newRemoves = changes.filterIsInstance<FileManagerChanges.Removed>()

        // Works on copies and applies each change in the order given. Example: an Upsert of item a
        // in this folder followed by a Removed of a leaves no a, while Removed then Upsert puts a
        // back at the end before sorting.
        var finalList = currentState.files.map { it.copy() }

        changes.forEach { change ->
            when (change) {
                is FileManagerChanges.Removed -> {
                    // Removal matches by providerFileId, whereas upsert matches by uniqueKey.
                    finalList = finalList.filterNot { listItem ->
                        listItem.id.providerFileId == change.id.providerFileId
                    }
                }

                is FileManagerChanges.Upsert -> {
                    finalList = finalList.upsert(change.item)
                }
            }
        }

        // The merged list is sorted by the current order criteria, and selection mode, the menu
        // and loading are all reset. This state is published before onSuccess runs, so the
        // callbacks see the merged list.
        currentState = currentState.copy(
            loading = false,
            files = orderList(finalList, currentState.fileManagerFilter.orderCriteria),
            selectionMode = false,
            showMoreOptions = false
        )
        _stateFlow.value = currentState
        onSuccess(newUpserts, newRemoves)
    }

    // Only items of the current folder are taken; an item with the same unique key is replaced,
    // otherwise the item is appended.
    private fun List<FileItem>.upsert(item: FileItem): List<FileItem> {
        if (item.parentId?.providerFileId != currentFileId.providerFileId) {
            return this
        }

        val targetUniqueKey = item.uniqueKey
        val existingIndex = indexOfFirst {
            it.uniqueKey == targetUniqueKey
        }
        // Replacing keeps the item's position; only a new key grows the list. Example: with keys x
        // and y, upserting y swaps it in place, and upserting z gives x, y, z.
        return if (existingIndex >= 0) {
            toMutableList().apply { set(index = existingIndex, element = item) }
        } else {
            this + item
        }
    }

    /**
     * This and the following overrides up to onFolderClick only send analytics and leave the state
     * untouched.
     */
    override fun onSelectItem() {
        sendAnalytics(UserAction.SelectFile(screen = currentScreen))
    }

    override fun onSelectAll() {
        sendAnalytics(UserAction.SelectAllFiles(screen =  currentScreen))
    }

    override fun onAddNewFolderPressed() {
        sendAnalytics(UserAction.AddNewItem(screen = currentScreen, itemType = UserAction.AddNewItem.ItemType.Folder))
    }

    override fun onCreatePDFPressed() {
        sendAnalytics(UserAction.AddNewItem(screen = currentScreen, itemType = UserAction.AddNewItem.ItemType.Pdf))
    }

    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        sendAnalytics(UserAction.OpenTool(screen = currentScreen, toolName = tool.internalName, referrer = AppReferrer.FileExplorer, files.size))
    }

    override fun onSharePressed(files: List<FileModel>) {
        sendAnalytics(UserAction.FileShare(screen = currentScreen, fileExtension = files.firstOrNull()?.extension ?: "unknown", referrer = AppReferrer.FileExplorer, files.size))
    }

    override fun onUploadToCloud(numberOfFiles: Int) {
        sendAnalytics(UserAction.UploadToCloud(screen = currentScreen, numberOfFiles))
    }

    override fun onFolderClick(file: FileModel) {
        sendAnalytics(UserAction.OpenFile(screen = currentScreen, referrer = AppReferrer.FileExplorer))
    }

    /**
     * Maps each toolbar button to its handler. More opens the selection popup at the tapped
     * bounds.
     */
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
        // The dialog is cleared and posted before the file is fetched and opened.
        currentState = currentState.copy(currentDialog = null)
        postViewState()
        getAndOpenFile(file)
    }

    /**
     * Pages only while the last successful load returned a cursor.
     */
    override fun loadMore() {
        if (nextCursor != null) {
            getFiles(true)
        }
    }

    /**
     * Stores the status for later reloads and updates the matching item now. Example: an UPLOADING
     * broadcast for id f marks f as Uploading, and a later UPLOADED broadcast sets it to
     * SyncStatus.Nothing.
     */
    override fun onCloudUploadParams(params: CloudUploadBroadcastParams) {
        val status = mapUpdateStatus(params.updateStatus)
        syncUpdates[params.fileId] = status
        currentState =
            currentState.copy(
                files = currentState.files.map {
                    if (params.fileId == it.id.providerFileId) {
                        val state = it.state.copy(syncStatus = status)
                        it.copy(state = state)
                    } else {
                        it.copy()
                    }
                }
            )
        postViewState()
    }

    /**
     * A completed cloud upload triggers a full reload; other cloud action params are ignored.
     */
    override fun onCloudActionParams(params: CloudActionsParams) {
        if (params is CloudActionsParams.CloudUploadStatus && params.completed) {
            getFiles()
        }
    }

    /**
     * Full reload from the first page, with the version bumped.
     */
    override fun onReload() {
        getFiles()
    }

    /**
     * Marks the scroll request as handled in currentState only. It is not published, so the next
     * published state carries null.
     */
    override fun onScrollToTop() {
        currentState = currentState.copy(scrollToTop = null)
    }

    /**
     * Like onScrollToTop, updates currentState without publishing.
     */
    override fun onHighlighted() {
        currentState = currentState.copy(hasHighlighted = true)
    }

    /**
     * Works only while the current dialog is PasswordDialog; otherwise the cast throws, the
     * exception is swallowed and nothing happens. The password is looked up by the dialog file's
     * id and may be null when the map has no entry; the file then opens with it.
     */
    override fun onPasswordReady(files: MutableMap<FileId, String?>) {
        try {
            val dialog = currentState.currentDialog as Dialog.PasswordDialog
            val fileItem = dialog.fileItem
            val password = files[fileItem.id]
            currentState = currentState.copy(currentDialog = null)
            postViewState()
            emitAction(Action.OpenFile(path = fileItem.copy(password = password)))
        } catch (_: Exception) {
            /* Ignore */
        }
    }

    /**
     * Opens the sort dialog; hideOrderDialog and a sort pick close it.
     */
    private fun showOrderCriteriaDialog() {
        currentState = currentState.copy(orderDialogExpanded = true)
        _stateFlow.value = currentState
    }

    /**
     * Switches between grid and list layout in the published state and logs the view mode.
     */
    private fun onListFormatChanged(format: FileListFormat) {
        sendAnalytics(action = UserAction.FilesViewMode(screen = AppScreen.FileExplorer, type = if (format is FileListFormat.ListFormat) {
            UserAction.FilesViewMode.Type.List
        } else UserAction.FilesViewMode.Type.Grid))
        currentState = currentState.copy(listFormat = format)
        _stateFlow.value = currentState
    }

    private fun onSelectAllPressed() {
        sendAnalytics(action = UserAction.SelectAllFiles(screen = currentScreen))
        executeBackground(viewModelScope) {
            val selectedItems = currentState.files.filter {
                it.state.selected
            }
            // This toggles selection. If any item is unselected, all become selected; if all are
            // already selected, all are cleared. With 3 files and 2 selected, all 3 end up
            // selected; with 3 of 3, none stay selected. An empty list counts as all selected, so
            // selectionMode ends false.
            val isDataSelected = selectedItems.count() != currentState.files.count()

            val list = currentState.files.map { file ->
                val item = file.state.copy(selected = isDataSelected)
                file.copy(state = item)
            }
            currentState =
                currentState.copy(
                    files = list,
                    selectionMode = list.firstOrNull { file -> file.state.selected } != null
                )
            postViewState()
        }
    }

    private fun onContextualMorePressed(rect: Rect) {
        // Popup options and contextualFiles are built from the selected items only.
        val list = currentState.files.filter { item -> item.state.selected }

        val options = ContextualOptionsProvider.getOptions(
            actionFlags = FileActionsFlag.getFileItemActionFlags(list), files = list
        )
        val item = FilePopup(rect, options)

        currentState = currentState.copy(
            showMoreOptions = true, filePopup = item, contextualFiles = list
        )
        postViewState()
    }

    /**
     * Emits GoToSearch through the public actionFlow, the same flow instance as _actionFlow.
     */
    private fun onSearchPressed() {
        executeBackground(viewModelScope) {
            sendAnalytics(UserAction.SearchClick(AppScreen.FileExplorer, AppReferrer.FileExplorer))
            actionFlow.emit(FilesViewModel.Action.GoToSearch)
        }
    }

    private fun canMoveOrCopy(fileOver: FileModel, draggedItems: List<String>): Boolean {
        if (draggedItems.contains(fileOver.path)) {
            return false
        }
        return true
    }

    /**
     * postValue lets these be called from any thread; observers receive the value on the main
     * thread.
     */
    private fun postLoading() {
        _loadingLiveData.postValue(true)
    }

    internal fun postNotLoading() {
        _loadingLiveData.postValue(false)
    }

    /**
     * Every analytics event in this class passes through here.
     */
    internal fun sendAnalytics(action: UserAction) {
        tracker.trackUserEvent(action)
    }

    /**
     * Uses postValue, so it can be called off the main thread.
     */
    internal fun postFeedback(feedBackModel: FeedbackModel) {
        _feedBackLiveData.postValue(feedBackModel)
    }

    /**
     * Maps upload broadcast statuses to item sync status: UPLOADED resets it to Nothing, and each
     * error kind keeps its own ErrorType. The when has no else branch, so a new UpdateStatus value
     * will not compile until it is mapped.
     */
    private fun mapUpdateStatus(uploadStatus: CloudUploadBroadcastParams.UpdateStatus): SyncStatus {
        return when (uploadStatus) {
            CloudUploadBroadcastParams.UpdateStatus.UPLOADING -> SyncStatus.Uploading
            CloudUploadBroadcastParams.UpdateStatus.UPLOADED -> SyncStatus.Nothing
            CloudUploadBroadcastParams.UpdateStatus.ERROR -> SyncStatus.Error(SyncStatus.Error.ErrorType.UPLOAD_ERROR)
            CloudUploadBroadcastParams.UpdateStatus.NO_PERMISSIONS_ERROR -> SyncStatus.Error(
                SyncStatus.Error.ErrorType.NO_PERMISSION_ERROR
            )
            CloudUploadBroadcastParams.UpdateStatus.STORAGE_ERROR -> SyncStatus.Error(
                SyncStatus.Error.ErrorType.STORAGE_ERROR
            )
        }
    }

    /**
     * Only the CreateFolder and CreatePDF FAB items are handled; any other item is ignored.
     */
    private fun onActionItemSelected(actionItem: BasicActionItem) {
        when (actionItem) {
            CreateFolder -> onCreateFolder()
            CreatePDF -> onCreatePDF()
            else -> Unit
        }
    }

    /**
     * Logs the action and shows the CreateFolder dialog; onAcceptFolderCreation then handles the
     * name. The copy inside passes its arguments by position, so it depends on the order of
     * ViewState's constructor parameters.
     */
    private fun onCreateFolder() {
        sendAnalytics(UserAction.AddNewItem(currentScreen, UserAction.AddNewItem.ItemType.Folder))
        executeBackground(viewModelScope) {
            // Clears showMoreOptions and showToolsOptions and shows the create-folder dialog
            currentState = currentState.copy(
                currentState.loading,
                currentState.showError,
                currentState.files,
                currentState.currentFolder,
                currentState.selectionMode,
                false,
                false,
                currentState.filePopup,
                currentState.contextualFiles,
                FilesViewModel.Dialog.CreateFolder
            )
            postViewState()
        }
    }

    /**
     * PDF creation is offered only in local folders; for other providers the request is dropped
     * after logging.
     */
    private fun onCreatePDF() {
        sendAnalytics(UserAction.AddNewItem(currentScreen, UserAction.AddNewItem.ItemType.Pdf))
        executeBackground(viewModelScope) {
            if (currentFileId.provider != FileProvider.LOCAL) return@executeBackground
            actionFlow.emit(FilesViewModel.Action.OpenCreatePDF(currentFileId.providerFileId))
        }
    }

    /**
     * Any criterion not listed here, including one added later, is reported as Oldest.
     */
    private fun getSortTypeForAnalytics(orderCriteria: OrderCriteria): UserAction.SortClick.SortType {
        return when (orderCriteria) {
            OrderCriteria.OrderByName -> UserAction.SortClick.SortType.AlphabeticalAsc
            OrderCriteria.OrderByNameZA -> UserAction.SortClick.SortType.AlphabeticalDesc
            OrderCriteria.OrderBySizeBigger -> UserAction.SortClick.SortType.SizeDesc
            OrderCriteria.OrderBySizeLower -> UserAction.SortClick.SortType.SizeAsc
            OrderCriteria.OrderByNewest -> UserAction.SortClick.SortType.Newest
            else -> UserAction.SortClick.SortType.Oldest
        }
    }

    override fun onCleared() {
        // viewModelScope is already cancelled here, so a standalone scope carries this event.
        CoroutineScope(Dispatchers.Default).launch {
            fileManagerCommunicator.onEvent(FileManagerCommunicator.Event.OnRouteClosed(currentFileId))
        }
        super.onCleared()
    }

    private fun moveAfterDrop(dropFile: FileModel, paths: List<String>) {}

    override fun copySelection(targetPath: String, selection: List<String>) {}

    override fun onExternalDrop(dropFile: FileItem, uris: List<String>) {}

    override fun onInternalDrop(dropFile: FileItem, paths: List<String>) {}

    override fun renameFile(path: String, newName: String) {}

    override fun setFolderColor(path: String, colorName: String) {}

    override fun shouldShowDrop(fileOver: FileModel, paths: List<String>): Boolean {
        return true
    }
}

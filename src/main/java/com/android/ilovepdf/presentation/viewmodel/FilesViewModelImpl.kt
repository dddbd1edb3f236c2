package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.SyncStatus
import com.android.common.utils.FileFilter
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
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.utils.FeedbackModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.PasswordChecker
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FilesViewModelImpl(
    private val getFileToOpenUseCase: GetFileToOpenUseCase,
    private val getFilesUseCase: GetFilesUseCase,
    private val addFolderUseCase: CreateFolderUseCase,
    private val renameFileUseCase: RenameFileUseCase,
    private val deleteFilesUseCase: DeleteFilesUseCase,
    private val duplicateFilesUseCase: DuplicateFilesUseCase,
    private val createFolderWithSelectionUseCase: CreateFolderWithSelectionUseCase,
    private val zipSelectionUseCase: ZipSelectionUseCase,
    private val unzipUseCase: UnzipUseCase,
    private val copySelectionUseCase: CopySelectionUseCase,
    private val moveSelectionUseCase: MoveSelectionUseCase,
    private val deleteBinFileUseCase: DeleteBinFileUseCase,
    private val moveSelectionToBinUseCase: MoveSelectionToBinUseCase,
    private val setFolderColorUseCase: SetFolderColorUseCase,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val removeFavoriteUseCase: RemoveFavoriteUseCase,
    private val mapper: DomainFileToModelMapper,
    private val importUtils: ImportUtils,
    private val documentPreviewUtil: DocumentPreviewUtil,
    private val pathsProvider: PathsProvider,
    private val tracker: AnalyticsTracker,
    private val settingsManager: SettingsManager,
    private val fileManagerCommunicator: FileManagerCommunicator,
    private val processBadgeManager: ProcessBadgeManager,
    private val passwordChecker: PasswordChecker,
) : FilesViewModel() {

    /**
     * Incremented only by non-paginated loads. Each request captures it and discards its result if
     * the value has changed by the time the result arrives.
     */
    private var filesLoadVersion = 0L

    private var nextCursor: String? = null

    private var actionAfterCloudFolderSelection: ((params: CloudFilePickerActivity.CloudFilePickerParams) -> Unit)? = null

    private var actionAfterPathSelection: ((path: FileId) -> Unit)? = null

    private var currentState: ViewState = ViewState()

    private var currentFileId: FileId = FileId()

    private val undoStack = Stack<StackFileAction>()

    /**
     * Seeded with currentState. Later changes to currentState reach collectors only when they are
     * assigned to _stateFlow.value.
     */
    private val _stateFlow = MutableStateFlow(currentState)
    private val _actionFlow = MutableSharedFlow<Action>()

    override val stateFlow: StateFlow<ViewState> get() = _stateFlow
    override val actionFlow: MutableSharedFlow<Action> get() = _actionFlow

    private var currentDeviceType: DeviceType = DeviceType.Mobile

    private val currentScreen = AppScreen.FileExplorer

    private var scrollToTopRequest = 0L

    val syncUpdates = ConcurrentHashMap<String, SyncStatus>()

    /**
     * Current file explorer filter.
     */
    var currentFileFilters: List<FileFilter> = listOf(FileFilter.All)

    private val _filesLiveData = MutableLiveData<ResultModel<List<FileModel>>>()
    private val _loadingLiveData = MutableLiveData<Boolean>()
    private val _feedBackLiveData = SingleLiveEvent<FeedbackModel>()
    private var currentPath = ""

    override fun init(fileId: FileId, deviceType: DeviceType) {
        viewModelScope.executeBackground {
            fileManagerCommunicator.onEvent(FileManagerCommunicator.Event.PathChanged(fileId))
            currentDeviceType = deviceType
            currentPath = fileId.providerFileId
            // Must be assigned before getFiles(), which loads the children of currentFileId.
            currentFileId = fileId
            // This must run before getFiles(), which reads fileManagerFilter from currentState.
            // The saved filter's fileFilters are replaced by currentFileFilters.
            currentState = currentState.copy(
                fileManagerFilter = settingsManager.getFileManagerFilter()
                    .copy(fileFilters = currentFileFilters),
                fileListFormat = settingsManager.getFilesListFormat()
            )
            getFiles()
        }
    }

    private fun getFiles(shouldPaginate: Boolean = false) {
        // A fresh load bumps the version, and a page load keeps it, so a page result still
        // arriving after a fresh load has started is dropped. For example, a page request captures
        // version 3, a refresh bumps it to 4, and the page result is then ignored.
        if (!shouldPaginate) filesLoadVersion++
        val expectedVersion = filesLoadVersion
        // Captured before the background call so that this request keeps the filter it started
        // with, even if the state changes while it runs.
        val filter = currentState.fileManagerFilter
        // A fresh load always starts from the first page, so the cursor is only passed when
        // paginating.
        val cursor = if (shouldPaginate) nextCursor else null
        // Set and published before the background work starts, so the loading indicator shows at
        // once.
        currentState = currentState.copy(isLoading = true)
        _stateFlow.value = currentState
        viewModelScope.executeBackground {
            val result = getFilesUseCase.execute(currentFileId, cursor = cursor, fileManagerFilter = filter)
            if (expectedVersion != filesLoadVersion) return@executeBackground   // outdated result
            mapAndShowFiles(result, shouldPaginate)
        }
    }

    override fun onFileClick(file: FileItem) {
        // While selection mode is on, a click toggles selection instead of opening the file.
        when (currentState.selectionMode) {
            true -> handleFileSelection(file)
            false -> performNormalClick(file)
        }
    }

}

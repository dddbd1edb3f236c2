/*
 * Browses one cloud folder as a paged, selectable file list and turns taps into one-off UI
 * actions. Every change copies the single mutable currentState and posts it to LiveData, which
 * also feeds a de-duplicated StateFlow. UI input enters through onEvent and is dispatched to
 * private handlers. Open, tool and share flows that need files on the device run in two steps: a
 * handler records actionAfterDownload (and, for tools and share, the queued files) and posts a
 * download action, and the later OnFilesDownloaded event resumes the recorded step. Pagination is
 * driven by the last visible position, and order and format changes arrive from SettingsManager.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.android.common.exceptions.NoPermissionsException
import com.android.common.exceptions.StorageQuotaException
import com.android.common.models.CloudType
import com.android.common.models.Page
import com.android.common.models.Result
import com.android.common.utils.OrderCriteria
import com.android.data.utils.ExtensionUtils
import com.android.domain.models.DomainCloudFile
import com.android.domain.models.UploadStatus
import com.android.domain.usecases.cloud.CreateCloudFolderUseCase
import com.android.domain.usecases.cloud.DeleteCloudFileUseCase
import com.android.domain.usecases.cloud.GetCloudFilesUseCase
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.CloudAction
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.mapper.CloudFileToFileModelMapper
import com.android.ilovepdf.presentation.mapper.DomainCloudToModelMapper
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.PdfExtension
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.getCloudType
import com.android.ilovepdf.presentation.utils.getCloudTypeModel
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.utils.Coordinates
import com.android.ilovepdf.utils.MimeTypes
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.mapCloudTypeToReferral
import com.solsatro.ilovepdfsdk.params.CloudFileData
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import org.koin.java.KoinJavaComponent.inject

/**
 * Holds paging, selection and pending-download state in plain vars that many handlers and
 * coroutines mutate, so the order in which a handler resets nextPage and appendList before calling
 * getFiles matters.
 */
@Suppress("TooManyFunctions")
internal class CloudFilesViewModelImpl(
	private val mapper: DomainCloudToModelMapper,
	private val cloudFileToFileModelMapper: CloudFileToFileModelMapper,
	private val settingsManager: SettingsManager,
	moduleUtils: ModuleUtils,
	private val analyticsSender: AnalyticsSender,
	private val tracker: AnalyticsTracker
) : CloudFilesViewModel() {
	/**
	 * Use cases come from Koin through lazy delegates rather than the constructor, so each is
	 * resolved on first use.
	 */
	private val getCloudFilesUseCase: GetCloudFilesUseCase by inject(GetCloudFilesUseCase::class.java)
	private val deleteCloudFilesUseCase: DeleteCloudFileUseCase by inject(DeleteCloudFileUseCase::class.java)
	private val createCloudFileUseCase: CreateCloudFolderUseCase by inject(CreateCloudFolderUseCase::class.java)
	/**
	 * Written only through postCurrentState, which uses postValue, so background coroutines may
	 * update it.
	 */
	private val _stateLiveData: MutableLiveData<ViewState> = MutableLiveData()
	override val stateLiveData: LiveData<ViewState>
		get() = _stateLiveData

	/**
	 * Consecutive states that are equal by equals are dropped before reaching the StateFlow.
	 */
	private val distinctStateChanges: Flow<ViewState> = _stateLiveData.asFlow().distinctUntilChanged()
	/**
	 * At construction the LiveData has no value yet, so the initial value is a default
	 * ViewState(); upstream collection stops STOP_TIMEOUT ms after the last subscriber leaves.
	 */
	override val stateFlow = distinctStateChanges.stateIn(
		viewModelScope,
		SharingStarted.WhileSubscribed(STOP_TIMEOUT),
		_stateLiveData.value ?: ViewState()
	)
	/**
	 * One-off actions such as opening, downloading, sharing or showing errors, kept apart from the
	 * persistent ViewState.
	 */
	private val _actionLiveData = SingleLiveEvent<Action>()
	override val actionsLiveData: LiveData<Action>
		get() = _actionLiveData
	/**
	 * As a StateFlow it ignores a value equal to the current one, so reporting the same position
	 * twice triggers only one load check.
	 */
	private val lastVisibleItemFlow = MutableStateFlow(0)
	private var listMode: ListMode = ListMode.Default
	/**
	 * When true, postFiles appends the fetched page to the current list; when false, the fetched
	 * page replaces it.
	 */
	private var appendList = false
	private var currentParentId: String? = null
	private var parentName: String? = null
	/**
	 * Continuation token from the last successful page; null makes the next request start at the
	 * first page.
	 */
	private var nextPage: String? = null
	/**
	 * Starts at PAGE_SIZE and only grows (onPause, onCreateFolder), so a reload from the first
	 * page can still cover every item already shown.
	 */
	private var currentPageSize = PAGE_SIZE
	private var hasMoreItems = false
	/**
	 * True while a getFiles request is in flight; shouldLoadMoreItems checks it so scrolling does
	 * not start a second page request.
	 */
	private var loadingFiles = false
	private var isSelectionMode = false
	/**
	 * Single source of truth for the screen; every handler replaces it with a copy and then calls
	 * postCurrentState.
	 */
	internal var currentState: ViewState = ViewState()
	/**
	 * Tool and file list remembered across the download step of onToolPressed, cleared once the
	 * tool action has been posted.
	 */
	private var pendingToolToExecute: Tools? = null
	private var queuedFilesToProcess: List<FileModel>? = null
	/**
	 * Decides what onFilesDownloaded does; each handler that can trigger a download sets it before
	 * posting the download action.
	 */
	private var actionAfterDownload = ActionAfterDownload.OPEN_FILE
	private var currentEmail = ""
	private val currentScreen = AppScreen.FileExplorer
	/**
	 * Set once the first GetFiles event has been handled.
	 */
	internal var filesInitialized = false

	/**
	 * Both collectors run in viewModelScope for the lifetime of this ViewModel.
	 */
	init {
		observeFilesOrderAndFormat()
		observeLastItem()
	}

	override fun onEvent(event: Event) {
		when (event) {
			is Event.GetFiles -> getFiles(event.parentId)
			is Event.OnFileClicked -> onFileClicked(event.item)
			is Event.OnFilesDownloaded -> onFilesDownloaded(event.paths)
			is Event.OnFileMoreClicked -> onFileMorePressed(event.item)
			is Event.OnFileUploadReceiver -> onUploadReceiver(event.params)
			is Event.OnFileLongClicked -> onFileLongClicked(event.item)
			is Event.OnCloseSelectionMode -> cleanSelectionMode()
			is Event.OnSelectAllCloudFiles -> onSelectAllCloudFiles()
			is Event.OnToolPressed -> onToolPressed(tool = event.tool, files = event.files)
			is Event.OnSaveCopy -> onSaveCopy(event.files)
			is Event.OnDelete -> deleteFiles(event.files)
			is Event.OnShareFiles -> onSharePressed(event.files)
			is Event.OnCreateFolder -> onCreateFolder(event.folderName)
			is Event.OnCloudActionsReceiver -> onCloudActionReceiver(event.params)
			is Event.OnOpenTools -> onOpenTools()
			is Event.OnToolbarActionPressed -> onToolbarActionPressed(event.action)
			is Event.OnDismissOrderDialog -> dismissOrderCriteriaDialog()
			is Event.OnOrderCriteriaSelected -> setOrderCriteria(event.orderCriteria)
		}
	}

	/**
	 * Collects the file list format settings with an OrderAndFormatCollector built around this
	 * instance.
	 */
	private fun observeFilesOrderAndFormat() {
		executeBackground(viewModelScope) {
			settingsManager.fileListFormatFlow().collect(OrderAndFormatCollector(this@CloudFilesViewModelImpl))
		}
	}

	/**
	 * The force-unwrap on selected requires every listed file to have a non-null selected flag.
	 */
	override val selectedFileModels: List<FileModel> get() =
		currentState.files.filter { it.selected!! }.map(cloudFileToFileModelMapper::mapFile)

	override fun setLastVisibleItemPosition(position: Int) {
		lastVisibleItemFlow.value = position
	}

	/**
	 * Keeps the page size at least as large as the loaded list; for example, 250 files loaded as
	 * 200 + 50 raise it to 250, so the next reload from the first page fetches all of them in one
	 * request.
	 */
	override fun onPause() {
		currentPageSize =
			if (currentState.files.size > currentPageSize) {
				currentState.files.size
			} else {
				currentPageSize
			}
		// Clearing the token and append flag makes the next fetch rebuild the list from the first
		// page.
		nextPage = null
		appendList = false
	}

	override fun onResume() {
		TODO("Not yet implemented")
	}

	override fun setListMode(listMode: ListMode) {
		this.listMode = listMode
	}

	override fun setMail(email: String) {
		currentEmail = email
	}

	override fun setParentName(name: String) {
		parentName = name
	}

	/**
	 * The title falls back to the account email when no parent name was set; paging state is reset
	 * so the new folder's first page replaces the list.
	 */
	private fun getFiles(parentId: String?) {
		executeBackground(viewModelScope) {
			val name = if (this@CloudFilesViewModelImpl.parentName == null) currentEmail else parentName!!
			currentState = currentState.copy(screenTitle = name)
			postCurrentState()
			filesInitialized = true
			appendList = false
			nextPage = null
			currentParentId = parentId
			getFiles()
		}
	}

	/**
	 * The full-screen loading state is shown only for an empty list; while paginating, the list
	 * stays visible and isPaginating is used instead.
	 */
	internal suspend fun getFiles() {
		if (currentState.files.isEmpty()) postLoading()
		loadingFiles = true
		val filesResult =
			getCloudFilesUseCase.execute(
				currentParentId,
				currentState.orderCriteria,
				nextPage,
				currentPageSize
			)
		handleFilesResult(filesResult)
	}

	/**
	 * On error, nextPage and hasMoreItems keep their previous values, so a later scroll can retry
	 * the same page; loadingFiles is cleared in both branches.
	 */
	private fun handleFilesResult(filesResult: Result<Page<String, DomainCloudFile>>) {
		when (filesResult) {
			is Result.Error -> postError()
			is Result.Success -> {
				nextPage = filesResult.data.nextPage
				hasMoreItems = filesResult.data.hasMore
				postFiles(filesResult.data.values)
			}
		}
		loadingFiles = false
	}

	/**
	 * Runs for the ViewModel's lifetime, rechecking pagination whenever the last visible position
	 * changes.
	 */
	private fun observeLastItem() {
		executeBackground(viewModelScope) {
			lastVisibleItemFlow.collect { loadMoreItemsIfNecessary(it) }
		}
	}

	/**
	 * Marks the state as paginating before the request so the UI can show a footer loader, and
	 * sets appendList so the new page is added to the end.
	 */
	private suspend fun loadMoreItemsIfNecessary(lastVisibleItemPosition: Int) {
		if (!shouldLoadMoreItems(lastVisibleItemPosition)) return
		currentState = currentState.copy(isPaginating = true)
		postCurrentState()
		appendList = true
		getFiles()
	}

	/**
	 * SelectAll toggles the whole selection, and Sort opens the order dialog.
	 */
	private fun onToolbarActionPressed(action: FileManagerToolbarAction) {
		when (action) {
			FileManagerToolbarAction.List -> TODO()
			FileManagerToolbarAction.Grid -> TODO()
			is FileManagerToolbarAction.More -> TODO()
			FileManagerToolbarAction.SelectAll -> onSelectAllCloudFiles()
			FileManagerToolbarAction.Search -> TODO()
			FileManagerToolbarAction.Sort -> showOrderCriteriaDialog()
		}
	}

	private fun onContextualMorePressed(offset: Offset) {
		currentState =
			currentState.copy(
				showMoreOptions = true,
				popupCoordinates = Coordinates(offset.x, offset.y),
				contextualFiles = currentState.files.filter { it.selected == true }
			)
		postCurrentState()
	}

	private fun showOrderCriteriaDialog() {
		currentState = currentState.copy(orderDialogExpanded = true)
		postCurrentState()
	}

	/**
	 * The new criteria is only posted along with the reloaded files or the error state; the dialog
	 * stays open until OnDismissOrderDialog.
	 */
	private fun setOrderCriteria(orderCriteria: OrderCriteria) {
		executeBackground(viewModelScope) {
			currentState = currentState.copy(orderCriteria = orderCriteria)
			nextPage = null
			appendList = false
			getFiles()
		}
	}

	private fun dismissOrderCriteriaDialog() {
		currentState = currentState.copy(orderDialogExpanded = false)
		postCurrentState()
	}

	/**
	 * Loads more once the last visible item is within PAGE_SIZE_OFFSET of the end; with 200 files,
	 * position 180 gives 200 <= 200 and loads, while 179 gives 200 <= 199 and waits.
	 */
	private fun shouldLoadMoreItems(lastVisibleItemPosition: Int): Boolean =
		currentState.files.size <= lastVisibleItemPosition + PAGE_SIZE_OFFSET &&
			!loadingFiles && hasMoreItems

	/**
	 * Maps the page with the current selection mode and list mode, so items fetched during
	 * selection mode appear in that mode.
	 */
	private fun postFiles(files: List<DomainCloudFile>) {
		val newList = mapper.mapFiles(files, isSelectionMode, listMode)
		val list =
			if (appendList) {
				currentState.files + newList
			} else {
				newList
			}
		currentState =
			currentState.copy(
				files = list,
				loading = false,
				showError = false,
				showEmpty = list.isEmpty(),
				isPaginating = false
			)
		postCurrentState()
	}

	/**
	 * Hides the empty view while loading, so it cannot show together with the loader.
	 */
	internal fun postLoading(loading: Boolean? = true) {
		currentState = currentState.copy(loading = loading!!, showEmpty = false)
		postCurrentState()
	}

	private fun postError() {
		currentState = currentState.copy(loading = false, showError = true, showEmpty = false, isPaginating = false)
		postCurrentState()
	}

	/**
	 * Maps permission and quota failures to dedicated error actions and any other exception to a
	 * generic one, then clears loading.
	 */
	private fun postFolderCreationError(exception: Exception) {
		val actionError =
			when (exception) {
				is NoPermissionsException -> Action.ShowNoPermissionsError
				is StorageQuotaException -> Action.ShowNoStorageError
				else -> Action.ShowGenericError
			}
		_actionLiveData.postValue(actionError)
		postLoading(false)
	}

	/**
	 * postValue hands the state to the main thread; if several posts happen before it runs,
	 * observers receive only the last one.
	 */
	private fun postCurrentState() {
		_stateLiveData.postValue(currentState)
	}

	/**
	 * In picker mode taps on non-folder items are ignored, so only navigation works there.
	 */
	private fun onFileClicked(item: CloudFileModel) {
		if (listMode == ListMode.Picker && !item.isFolder) {
			return
		}
		when (isSelectionMode) {
			true -> performFileSelection(item)
			false -> performNormalClick(item)
		}
	}

	private fun performFileSelection(item: CloudFileModel) {
		setupSelectionMode(item)
	}

	/**
	 * Tries folder, local copy and Google Docs in that order, and the first that handles the tap
	 * wins; otherwise only files with an accepted extension are downloaded and then opened. The
	 * analytics event is sent on the calling thread for every tap, even if nothing opens.
	 */
	@Suppress("ReturnCount")
	private fun performNormalClick(item: CloudFileModel) {
		executeBackground(viewModelScope) {
			if (openFolder(item)) return@executeBackground
			if (openLocalFile(item)) return@executeBackground
			if (openGoogleDoc(item)) return@executeBackground
			if (ExtensionUtils.isAcceptedExtension(item.extension.orEmpty())) {
				actionAfterDownload = ActionAfterDownload.OPEN_FILE
				_actionLiveData.postValue(Action.DownloadFiles(listOf(getCloudFileData(item))))
			}
		}
		analyticsSender.sendOpenCloudFileEvent(
			cloudType = getCloudTypeModel(item.type),
			extension = item.extension.orEmpty()
		)
	}

	/**
	 * ownerId is passed as the mail for Drive, the token for Dropbox and the owner id for OneDrive
	 * and SharePoint; SharePoint also requires a non-null siteId, which is force-unwrapped.
	 */
	private fun getCloudFileData(item: CloudFileModel) =
		when (item.type) {
			CloudType.Drive ->
				CloudFileData.Drive(
					fileId = item.id,
					mail = item.ownerId,
					fileName = item.name,
					isFolder = item.isFolder,
					extension = item.extension,
					parentId = item.parentId,
					thumbnail = item.thumbnail
				)

			CloudType.Dropbox ->
				CloudFileData.Dropbox(
					fileId = item.id,
					dropboxToken = item.ownerId,
					fileName = item.name,
					isFolder = item.isFolder,
					extension = item.extension,
					parentId = item.parentId,
					thumbnail = item.thumbnail
				)

			CloudType.OneDrive ->
				CloudFileData.OneDrive(
					fileId = item.id,
					_ownerId = item.ownerId,
					fileName = item.name,
					isFolder = item.isFolder,
					extension = item.extension,
					parentId = item.parentId,
					thumbnail = item.thumbnail
				)

			CloudType.SharePoint ->
				CloudFileData.SharePoint(
					fileId = item.id,
					_ownerId = item.ownerId,
					fileName = item.name,
					isFolder = item.isFolder,
					extension = item.extension,
					parentId = item.parentId,
					siteId = item.siteId!!,
					thumbnail = item.thumbnail
				)
		}

	private fun openFolder(item: CloudFileModel): Boolean {
		if (!item.isFolder) return false
		// An empty extension is reported as null rather than an empty string.
		sendUserEvent(
			UserAction.OpenFile(
				screen = currentScreen,
				fileExtension = item.extension.orEmpty().ifEmpty { null },
				referrer = mapCloudTypeToReferral(item.type)
			)
		)
		_actionLiveData.postValue(Action.OpenFolder(item))
		return true
	}

	private fun openLocalFile(item: CloudFileModel): Boolean {
		if (!item.isInLocalStorage) return false
		val fileModel = cloudFileToFileModelMapper.mapFile(item)
		sendUserEvent(
			UserAction.OpenFile(
				screen = currentScreen,
				fileExtension = item.extension,
				referrer = mapCloudTypeToReferral(item.type)
			)
		)
		_actionLiveData.postValue(Action.OpenFile(fileModel = fileModel))
		return true
	}

	/**
	 * Sets OPEN_FILE so that a download started from the dialog is handled as an open in
	 * onFilesDownloaded.
	 */
	private fun openGoogleDoc(item: CloudFileModel): Boolean {
		if (!MimeTypes.isGoogleDocs(item.extension)) return false
		actionAfterDownload = ActionAfterDownload.OPEN_FILE
		_actionLiveData.postValue(
			Action.ShowGoogleDocClickedDialog(file = cloudFileToFileModelMapper.mapFile(item))
		)
		return true
	}

	/**
	 * Except for a save copy, the list is marked local first, so that openDownloadedFile finds the
	 * file's new path in currentState.
	 */
	private fun onFilesDownloaded(pathsWithIds: Map<String, String>) {
		executeBackground(viewModelScope) {
			if (actionAfterDownload != ActionAfterDownload.SAVE_COPY) {
				updateFilesWithDownloadPaths(pathsWithIds)
			}
			when (actionAfterDownload) {
				ActionAfterDownload.OPEN_FILE -> openDownloadedFile(pathsWithIds)
				ActionAfterDownload.EXECUTE_TOOL -> handleToolExecutionAfterDownload(pathsWithIds)
				ActionAfterDownload.SAVE_COPY -> Unit
				ActionAfterDownload.SHARE_FILES -> handleShareAfterDownload(pathsWithIds)
			}
		}
	}

	/**
	 * Only the first downloaded entry is opened. Google Docs files are opened with the PDF
	 * extension while the original extension is kept. The referrer falls back to Drive when the
	 * file has no cloud data.
	 */
	private fun openDownloadedFile(pathsWithIds: Map<String, String>) {
		safeExecution {
			val (fileId, _) = pathsWithIds.entries.first()
			currentState.files.firstOrNull {
				it.id == fileId
			}?.let {
				val extension = if (MimeTypes.isGoogleDocs(it.extension)) PdfExtension.PDF.extension else it.extension
				val fileToOpen = cloudFileToFileModelMapper.mapFile(it, extension = extension, originalExtension = it.extension)
				_actionLiveData.postValue(Action.OpenFile(fileToOpen))
				sendUserEvent(
					UserAction.OpenFile(
						screen = currentScreen,
						fileExtension = fileToOpen.extension,
						referrer =
							mapCloudTypeToReferral(
								getCloudType(fileToOpen.cloudFileData?.cloudName ?: CloudType.Drive.name)
							)
					)
				)
			}
		}
	}

	/**
	 * Files that were downloaded get isInLocalStorage and their local path; all other files are
	 * copied unchanged.
	 */
	private fun updateFilesWithDownloadPaths(pathsWithIds: Map<String, String>) {
		val updatedFiles =
			currentState.files.map { file ->
				if (pathsWithIds.containsKey(file.id)) {
					file.copy(isInLocalStorage = true, localPath = pathsWithIds[file.id])
				} else {
					file.copy()
				}
			}
		currentState = currentState.copy(files = updatedFiles)
		postCurrentState()
	}

	private fun onFileMorePressed(file: CloudFileModel) {
		_actionLiveData.postValue(Action.OpenMoreFileOptions(cloudFileToFileModelMapper.mapFile(file)))
	}

	/**
	 * Only the file whose id matches the broadcast gets a new upload status, and loading is
	 * cleared in the same state.
	 */
	private fun onUploadReceiver(params: CloudUploadBroadcastParams) {
		executeBackground(viewModelScope) {
			currentState =
				currentState.copy(
					files =
						currentState.files.map {
							if (it.id == params.fileId) {
								mapUploadInfo(it, params)
							} else {
								it.copy()
							}
						},
					loading = false
				)
			postCurrentState()
		}
	}

	private fun onCloudActionReceiver(params: CloudActionsParams) {
		executeBackground(viewModelScope) { CloudActionReceiverAction(params, this)() }
	}

	private fun mapUploadInfo(
		file: CloudFileModel,
		params: CloudUploadBroadcastParams
	): CloudFileModel {
		return file.copy(uploadStatus = getUploadStatus(params.updateStatus))
	}

	/**
	 * Maps each broadcast status one to one onto the domain UploadStatus shown on the item.
	 */
	private fun getUploadStatus(uploadStatus: CloudUploadBroadcastParams.UpdateStatus): UploadStatus {
		return when (uploadStatus) {
			CloudUploadBroadcastParams.UpdateStatus.UPLOADING -> UploadStatus.UPLOADING
			CloudUploadBroadcastParams.UpdateStatus.UPLOADED -> UploadStatus.UPLOADED
			CloudUploadBroadcastParams.UpdateStatus.ERROR -> UploadStatus.UPLOAD_ERROR
			CloudUploadBroadcastParams.UpdateStatus.NO_PERMISSIONS_ERROR ->
				UploadStatus.NO_PERMISSION_ERROR
			CloudUploadBroadcastParams.UpdateStatus.STORAGE_ERROR -> UploadStatus.STORAGE_ERROR
		}
	}

	/**
	 * Long clicks never start selection in picker mode.
	 */
	private fun onFileLongClicked(file: CloudFileModel) {
		if (listMode == ListMode.Picker) return
		setupSelectionMode(file)
	}

	/**
	 * Toggles the tapped file; if no file stays selected, for example when deselecting the only
	 * selected one, selection mode is closed through cleanSelectionMode instead of posting this
	 * list.
	 */
	private fun setupSelectionMode(file: CloudFileModel) {
		executeBackground(viewModelScope) {
			val newList = getNewListWithRightSelection(file)

			isSelectionMode = newList.any { it.selected!! }

			if (!isSelectionMode) {
				cleanSelectionMode()
				return@executeBackground
			}

			sendUserEvent(
				UserAction.SelectFile(
					screen = currentScreen,
					referrer = mapCloudTypeToReferral(file.type)
				)
			)

			currentState =
				currentState.copy(
					files = newList,
					isSelectionMode = isSelectionMode
				)
			postCurrentState()
		}
	}

	/**
	 * Every item is switched into selection mode, but only the tapped one has its selected flag
	 * inverted.
	 */
	private fun getNewListWithRightSelection(file: CloudFileModel) =
		currentState.files.map {
			if (it.id == file.id) {
				it.copy(selected = !it.selected!!, isSelectionMode = true)
			} else {
				it.copy(isSelectionMode = true)
			}
		}

	private fun cleanSelectionMode() {
		setAllSelection(false)
	}

	/**
	 * Acts as a toggle: if every file is already selected, all are deselected, otherwise all are
	 * selected. An empty list counts as fully selected (0 == 0) and clears the selection.
	 */
	private fun onSelectAllCloudFiles() {
		currentState.files.firstOrNull()?.let {
			sendUserEvent(
				UserAction.SelectAllFiles(
					screen = currentScreen,
					referrer = mapCloudTypeToReferral(it.type)
				)
			)
		}
		if (currentState.files.filter { it.selected == true }.size == currentState.files.size) {
			setAllSelection(false)
			return
		} else {
			setAllSelection(true)
		}
	}

	/**
	 * selected and the screen's selection mode both follow the argument, so deselecting all also
	 * leaves selection mode.
	 */
	private fun setAllSelection(allAreSelected: Boolean) {
		executeBackground(viewModelScope) {
			isSelectionMode = allAreSelected
			currentState =
				currentState.copy(
					files =
						currentState.files.map {
							it.copy(
								selected = isSelectionMode,
								isSelectionMode = allAreSelected
							)
						},
					isSelectionMode = isSelectionMode
				)
			postCurrentState()
		}
	}

	/**
	 * Files with an empty path are the ones not yet on the device. If none are missing, the tool
	 * runs at once; otherwise the full list and tool are kept, and only the missing files are
	 * downloaded.
	 */
	private fun onToolPressed(tool: Tools, files: List<FileModel>) {
		sendUserEvent(
			UserAction.OpenTool(
				screen = currentScreen,
				toolName = tool.internalName,
				referrer = mapCloudTypeToReferral(currentState.files.firstOrNull()?.type ?: CloudType.Drive),
				numberOfFiles = files.size
			)
		)
		actionAfterDownload = ActionAfterDownload.EXECUTE_TOOL
		val filesToDownload = files.filter { it.path == "" }
		if (filesToDownload.isEmpty()) {
			proceedToProcessFiles(tool, files)
		} else {
			queuedFilesToProcess = files
			pendingToolToExecute = tool
			_actionLiveData.postValue(Action.DownloadFiles(filesToDownload.map { it.cloudFileData!! }))
		}
	}

	/**
	 * Rebuilds the queued list with the downloaded paths, posts the tool action, and then clears
	 * the queue so a later download does not reuse it.
	 */
	private fun handleToolExecutionAfterDownload(pathsWithIds: Map<String, String>) {
		val filesWithUpdatedPaths = getDownloadedFilesWithLocalPath(pathsWithIds)
		proceedToProcessFiles(pendingToolToExecute!!, files = filesWithUpdatedPaths)
		queuedFilesToProcess = null
		pendingToolToExecute = null
	}

	private fun proceedToProcessFiles(tool: Tools, files: List<FileModel>) {
		_actionLiveData.postValue(Action.ExecuteTool(tool, files))
	}

	/**
	 * Each file is sent for download to the shared download folder, whether or not it is already
	 * local; SAVE_COPY keeps onFilesDownloaded from touching the list afterwards.
	 */
	private fun onSaveCopy(files: List<FileModel>) {
		actionAfterDownload = ActionAfterDownload.SAVE_COPY
		val path = PathUtils.getDownloadPath()
		_actionLiveData.postValue(
			Action.SaveCopy(
				files.map { it.cloudFileData!! },
				downloadPath = path
			)
		)

		analyticsSender.sendCloudAction(
			cloudType = getCloudTypeModel(files.map { it.cloudFileData!! }[0].cloudName),
			action = CloudAction.DOWNLOAD,
			numberOfFiles = files.size
		)

		currentState.files.firstOrNull()?.let {
			sendUserEvent(
				UserAction.SaveToDownload(
					screen = currentScreen,
					numberOfFiles = files.size,
					referrer = mapCloudTypeToReferral(it.type)
				)
			)
		}
	}

	/**
	 * Deleting items are marked first so the UI can show progress; after the batch call,
	 * successful deletions are removed and failures stay with an alert.
	 */
	private fun deleteFiles(files: List<FileModel>) {
		executeBackground(viewModelScope) {
			val fileData = files.map { it.cloudFileData!! }
			prepareListToDelete(fileData)
			val filesNotDeleted = batchDelete(files)
			postFileDeletion(filesNotDeleted)

			analyticsSender.sendCloudAction(
				cloudType = getCloudTypeModel(files[0].cloudFileData!!.cloudName),
				action = CloudAction.DELETE,
				numberOfFiles = files.size
			)

			currentState.files.firstOrNull()?.let {
				sendUserEvent(
					UserAction.MoveToBin(
						screen = currentScreen,
						numberOfFiles = files.size,
						referrer = mapCloudTypeToReferral(it.type)
					)
				)
			}
		}
	}

	private fun prepareListToDelete(fileData: List<CloudFileData>) {
		val idsToDelete = fileData.map { it.fileId }
		currentState =
			currentState.copy(
				files =
					currentState.files.map {
						if (idsToDelete.contains(
								it.id
							)
						) {
							it.copy(
								selected = false,
								isSelectionMode = false,
								cloudAction = CloudFileModel.CloudAction.Deleting,
								alert = null
							)
						} else {
							it.copy(selected = false, isSelectionMode = false)
						}
					}
			)
		postCurrentState()
	}

	/**
	 * Returns the failures keyed by id, with the exception for each; ids missing from the map
	 * count as deleted.
	 */
	private suspend fun batchDelete(files: List<FileModel>): Map<String, Exception> {
		val itemsToDelete = files.map {
			DeleteCloudFileUseCase.Params(
				fileId = it.cloudFileData!!.fileId,
				localPath = it.path
			)
		}
		return deleteCloudFilesUseCase.execute(itemsToDelete)
	}

	/**
	 * For example, deleting A and B where only B fails: A (Deleting, not in the map) is dropped,
	 * and B stays with its action cleared and an alert chosen from its exception.
	 */
	private fun postFileDeletion(filesNotDeleted: Map<String, Exception>) {
		val files =
			currentState.files.filterNot {
				it.cloudAction == CloudFileModel.CloudAction.Deleting &&
					!filesNotDeleted.containsKey(it.id)
			}
		currentState =
			currentState.copy(
				files =
					files.map {
						if (filesNotDeleted.containsKey(it.id)) {
							it.copy(
								cloudAction = null,
								alert = getDeleteErrorAlert(filesNotDeleted[it.id])
							)
						} else {
							it.copy(cloudAction = null, alert = null)
						}
					}
			)
		postCurrentState()
	}

	private fun getDeleteErrorAlert(exception: Exception?): CloudFileModel.Alert =
		when (exception) {
			is NoPermissionsException -> CloudFileModel.Alert.NO_PERMISSIONS_ERROR
			is StorageQuotaException -> CloudFileModel.Alert.STORAGE_ERROR
			else -> CloudFileModel.Alert.DELETE_ERROR
		}

	/**
	 * The cloud SHARE analytics event is sent only when files had to be downloaded first; the user
	 * event is always sent.
	 */
	private fun onSharePressed(files: List<FileModel>) {
		sendUserEvent(
			UserAction.FileShare(
				screen = currentScreen,
				fileExtension = files.firstOrNull()?.extension ?: "unknown",
				referrer = mapCloudTypeToReferral(currentState.files.firstOrNull()?.type ?: CloudType.Drive),
				numberOfFiles = files.size
			)
		)
		actionAfterDownload = ActionAfterDownload.SHARE_FILES
		val filesToDownload =
			files.filter {
				it.path == ""
			}
		if (filesToDownload.isEmpty()) {
			proceedToShareFiles(files)
		} else {
			queuedFilesToProcess = files
			_actionLiveData.postValue(Action.DownloadFiles(filesToDownload.map { it.cloudFileData!! }))

			analyticsSender.sendCloudAction(
				cloudType = getCloudTypeModel(files[0].cloudFileData!!.cloudName),
				action = CloudAction.SHARE,
				numberOfFiles = files.size
			)
		}
	}

	/**
	 * Same flow as tools: posts the share action with updated paths and then clears the queue.
	 */
	private fun handleShareAfterDownload(pathsWithIds: Map<String, String>) {
		val filesWithUpdatedPaths = getDownloadedFilesWithLocalPath(pathsWithIds)
		proceedToShareFiles(filesWithUpdatedPaths)
		queuedFilesToProcess = null
		pendingToolToExecute = null
	}

	private fun proceedToShareFiles(files: List<FileModel>) {
		_actionLiveData.postValue(Action.ShareFiles(files))
	}

	/**
	 * Queued files that were not part of this download keep their existing path; an empty queue
	 * gives an empty list.
	 */
	private fun getDownloadedFilesWithLocalPath(pathsWithIds: Map<String, String>): List<FileModel> {
		val files = queuedFilesToProcess ?: emptyList()
		return files.map {
			val cloudFileData = it.cloudFileData!!
			if (pathsWithIds.containsKey(cloudFileData.fileId)) {
				val path = pathsWithIds[cloudFileData.fileId]!!
				it.copy(path = path)
			} else {
				it.copy()
			}
		}
	}

	/**
	 * After a successful creation, the page size grows by one so the reload fits the new folder;
	 * for example, 200 files with a page size of 200 give 201. The analytics below run at once on
	 * the calling thread, before creation finishes, and only when the list is not empty.
	 */
	private fun onCreateFolder(folderName: String) {
		executeBackground(viewModelScope) {
			postLoading()
			when (val folderCreation = createCloudFileUseCase.execute(currentParentId, folderName)) {
				is Result.Error -> postFolderCreationError(folderCreation.exception)
				is Result.Success -> {
					currentPageSize =
						if (currentState.files.size + 1 > currentPageSize) {
							currentState.files.size + 1
						} else {
							currentPageSize
						}
					nextPage = null
					appendList = false
					getFiles()
				}
			}
		}
		if (currentState.files.isNotEmpty()) {
			sendUserEvent(
				UserAction.AddNewItem(
					screen = currentScreen,
					itemType = UserAction.AddNewItem.ItemType.Folder,
					referrer = mapCloudTypeToReferral(currentState.files[0].type)
				)
			)

			analyticsSender.sendCloudAction(
				cloudType = getCloudTypeModel(currentState.files[0].type),
				action = CloudAction.CREATE_FOLDER,
				numberOfFiles = 1
			)
		}
	}

	/**
	 * Only records analytics; opening the tools menu itself is left to the UI.
	 */
	private fun onOpenTools() {
		currentState.files.firstOrNull()?.let {
			sendUserEvent(
				UserAction.OpenToolsMenu(
					screen = currentScreen,
					referrer = mapCloudTypeToReferral(it.type)
				)
			)
		}
	}

	private fun sendUserEvent(event: UserAction) {
		tracker.trackUserEvent(event)
	}

	/**
	 * PAGE_SIZE is the first request size, PAGE_SIZE_OFFSET is how close to the end scrolling must
	 * get before the next page loads, and STOP_TIMEOUT is in milliseconds.
	 */
	private companion object {
		const val PAGE_SIZE = 200
		const val PAGE_SIZE_OFFSET = 20
		const val STOP_TIMEOUT = 5000L
	}
}

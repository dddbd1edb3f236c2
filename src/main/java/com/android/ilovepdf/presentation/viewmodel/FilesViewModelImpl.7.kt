package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.SyncStatus
import com.android.common.models.Result
import com.android.common.pagination.Page
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.utils.FeedbackModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.utils.PathUtils
import com.solsatro.ilovepdfsdk.params.CloudFileData
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class FilesViewModelImpl @Inject constructor(
    private val filesRepository: FilesRepository,
    private val deviceStorageRepository: DeviceStorageRepository,
    private val userAccountManager: UserAccountManager,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val cloudStorageRepository: CloudStorageRepository,
    private val cloudStorageSyncer: CloudStorageSyncer,
    private val analyticsManager: AnalyticsManager,
    private val aiLabeler: AiLabeler,
    private val pageThumbnails: PageThumbnails,
    document: Document
) : FilesViewModel() {
    private val _stateFlow: MutableStateFlow<FilesViewModel.ViewState> = MutableStateFlow(
        FilesViewModel.ViewState()
    )
    private val _actionFlow = MutableSharedFlow<FilesViewModel.Action>()
    private val _filesLiveData = MutableLiveData<ResultModel<List<FileModel>>>()
    private val _loadingLiveData = MutableLiveData<Boolean>()
    private val _feedBackLiveData = SingleLiveEvent<FeedbackModel>()
    override val filesLiveData: LiveData<ResultModel<List<FileModel>>> = _filesLiveData
    override val loadingLiveData: LiveData<Boolean> = _loadingLiveData
    override val feedbackLiveData: LiveData<FeedbackModel> = _feedBackLiveData

    private var nextCursor: String? = null
    /**
     * Keyed by providerFileId. Entries here take precedence over sync statuses in every mapped
     * page.
     */
    private val syncUpdates = ConcurrentHashMap<String, SyncStatus>()

    private var actionAfterCloudFolderSelection: (CloudFilePickerActivity.CloudFilePickerParams.() -> Unit)? =
        null

    private lateinit var currentState: FilesViewModel.ViewState
    private val currentScreen: AppScreen.FileExplorer = AppScreen.FileExplorer

    private fun removeFavorite() {
        // Only the first contextual file is unfavorited, even when several are selected.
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
                    filesRepository.setFavorite(itemFile.id.providerFileId, false)
                }
            }
        }
    }

    private fun uploadToCloudPressed() {
        currentState.contextualFiles?.let { contextualFiles ->
            sendAnalytics(
                action = UserAction.UploadToCloud(
                    currentScreen,
                    contextualFiles.size
                )
            )
            viewModelScope.executeBackground {
                // Runs once the user has picked the destination cloud folder
                actionAfterCloudFolderSelection = {
                    cloudStorageSyncer.upload(currentState.contextualFiles.orEmpty(), this)
                }
                _actionFlow.emit(FilesViewModel.Action.ShowCloudFolderPicker)
            }
        }
    }

    private fun onSetFileColorPressed() {
        // Only the first contextual file is used. Both contextual menus close before the dialog
        // opens.
        currentState.contextualFiles?.get(0)?.let { item ->
            currentState = currentState.copy(
                showContextualMenu = false,
                showMultipleContextualMenu = false,
                dialog = FilesViewModel.Dialog.ColorPicker(item.colorName ?: "#714CFE")
            )
            postViewState()
        }
    }

    private fun onMetadataPressed() {
        currentState.contextualFiles?.get(0)?.let { item ->
            currentState = currentState.copy(
                showContextualMenu = false,
                showMultipleContextualMenu = false,
                dialog = FilesViewModel.Dialog.Metadata(item)
            )
            postViewState()
        }
    }

    private suspend fun onDownloadPressed() {
        val contextualFiles = currentState.contextualFiles
        if (!contextualFiles.isNullOrEmpty()) {
            // Files without cloud data are dropped. The action is still emitted even if none
            // remain.
            val cloudFiles: List<CloudFileData> = contextualFiles
                .map { FileModel.toFileModel(it) }
                .filter { it.cloudFileData != null }
                .map { it.cloudFileData!! }
            _actionFlow.emit(
                FilesViewModel.Action.DownloadFromCloud(cloudFiles, PathUtils.getDownloadPath())
            )
        }
    }

    private suspend fun mapAndShowFiles(
        result: Result<Page<FileItem>>,
        paginating: Boolean
    ) {
        val catalogItems = when (result) {
            is Result.Success -> {
                // The cursor only moves on success. A failed page leaves it as it was, so the same
                // page can be requested again.
                nextCursor = result.data.nextCursor
                result.data.items.apply {
                    // In selection mode, freshly loaded items take their selected flag from the
                    // matching item (by providerFileId) already on screen. Items not yet shown
                    // start unselected, so a refresh or next page keeps the user's selection.
                    if (currentState.selectionMode) this.forEach {
                        it.state.selected =
                            currentState.files.firstOrNull { file -> file.id.providerFileId == it.id.providerFileId }?.state?.selected
                                ?: false
                    }
                }
            }

            is Result.Error -> emptyList()
        }
        val newList = if (paginating) {
            currentState.files + catalogItems
        } else catalogItems

        // Known sync statuses override whatever the repository returned. Only the first item with
        // that id is updated, which is the same one distinctBy keeps below.
        syncUpdates.forEach { (id, status) ->
            newList.firstOrNull { it.id.providerFileId == id }?.state?.syncStatus = status
        }

        // distinctBy keeps the first occurrence. Example: shown [A, B] plus page [B, C] gives [A,
        // B, C], and the B already on screen wins.
        currentState = currentState.copy(isLoading = false, files = newList.distinctBy { it.id.providerFileId })
        _stateFlow.value = currentState

    }

    private suspend fun importFilesInBackground(
        files: List<Uri>,
    ) {
        // The value returned by createFile is closed straight away. Only the side effect of
        // importing is wanted here.
        filesRepository.createFile(files).close()
        _actionFlow.emit(FilesViewModel.Action.RefreshFilesList)
    }

    private suspend fun deleteFilesInBackground(filesToDelete: List<String>) {
        filesRepository.removeFiles(filesToDelete)
        _actionFlow.emit(FilesViewModel.Action.RefreshFilesList)
    }

    private suspend fun duplicateFilesInBackground(filesToDuplicate: List<String>) {
        filesToDuplicate.forEach {
            val localFile =
                filesRepository.getLocalFileByPathOrId(it)
            // Entries with no local file or an empty contentPath are skipped without notice. The
            // list refresh is emitted regardless.
            if (!localFile?.contentPath.isNullOrEmpty()) {
                filesRepository.createFile(listOf(localFile?.contentPath!!.toUri()))
            }
        }
        _actionFlow.emit(FilesViewModel.Action.RefreshFilesList)

    }


    override fun importFiles(files: List<Uri>) {
        postLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                return@withContext importFilesInBackground(files)
            }
        }
    }

    override fun deleteFiles(filesToDelete: List<String>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                return@withContext deleteFilesInBackground(filesToDelete)
            }
        }
    }

    override fun duplicateFiles(filesToDuplicate: List<String>) {
        sendAnalytics(
            action = UserAction.DuplicateFile(
                fromScreen = currentScreen,
                size = filesToDuplicate.size
            )
        )
        postLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                return@withContext duplicateFilesInBackground(filesToDuplicate)
            }
        }
    }

    override fun createFolderWithSelection(folderName: String, selection: List<String>) {
        sendAnalytics(
            action = UserAction.FileToFolder(
                fromScreen = AppScreen.FileExplorer,
                size = selection.size
            )
        )
        postLoading()
    }

}

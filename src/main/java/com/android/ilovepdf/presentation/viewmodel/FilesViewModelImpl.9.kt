package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.SyncStatus
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.utils.FeedbackModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams
import com.android.ilovepdf.ui.model.BasicActionItem
import com.android.ilovepdf.ui.model.CreateFolder
import com.android.ilovepdf.ui.model.CreatePDF
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.flow.MutableSharedFlow

class FilesViewModelImpl(
    private val tracker: AnalyticsTracker,
    private val fileManagerCommunicator: FileManagerCommunicator,
) : FilesViewModel() {

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped, so the screen
     * must be collecting before actions are sent.
     */
    private val actionFlow = MutableSharedFlow<FilesViewModel.Action>()

    private lateinit var currentState: FilesViewModel.ViewState
    private lateinit var currentFileId: FileId
    /**
     * Used as the screen in analytics events.
     */
    private val currentScreen = AppScreen.FileExplorer

    private val _loadingLiveData = MutableLiveData<Boolean>()
    private val _feedBackLiveData = SingleLiveEvent<FeedbackModel>()

    private fun onSearchPressed() {
        viewModelScope.executeBackground {
            sendAnalytics(UserAction.SearchClick(AppScreen.FileExplorer, AppReferrer.FileExplorer))
            actionFlow.emit(FilesViewModel.Action.GoToSearch)
        }
    }

    /**
     * Returns false when the target is one of the dragged items, e.g. dropping a folder onto
     * itself.
     */
    private fun canMoveOrCopy(fileOver: FileModel, draggedItems: List<String>): Boolean {
        if (draggedItems.contains(fileOver.path)) {
            return false
        }
        return true
    }

    /**
     * postValue is used because this can run off the main thread; if true and false are posted
     * before the main thread runs, only the last value is delivered.
     */
    private fun postLoading() {
        _loadingLiveData.postValue(true)
    }

    private fun postNotLoading() {
        _loadingLiveData.postValue(false)
    }

    private fun sendAnalytics(action: UserAction) {
        tracker.trackUserEvent(action)
    }

    private fun postFeedback(feedBackModel: FeedbackModel) {
        _feedBackLiveData.postValue(feedBackModel)
    }

    /**
     * This `when` is used as a value and lists every status, so adding a new UpdateStatus stops
     * compilation until it is mapped here. A finished upload maps to no sync marker.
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

    private fun onActionItemSelected(actionItem: BasicActionItem) {
        when (actionItem) {
            CreateFolder -> onCreateFolder()
            CreatePDF -> onCreatePDF()
        }
    }

    private fun onCreateFolder() {
        // The analytics event is sent synchronously, before the state change runs in the
        // background.
        sendAnalytics(UserAction.AddNewItem(currentScreen, UserAction.AddNewItem.ItemType.Folder))
        viewModelScope.executeBackground {
            // Clears the sixth and seventh state flags and shows the create-folder dialog
            currentState = currentState.copy(
                currentState.component1(),
                currentState.component2(),
                currentState.component3(),
                currentState.component4(),
                currentState.component5(),
                false,
                false,
                currentState.component8(),
                currentState.component9(),
                FilesViewModel.Dialog.CreateFolder
            )
            // The copied state only reaches observers once it is posted here.
            postViewState()
        }
    }

    private fun onCreatePDF() {
        sendAnalytics(UserAction.AddNewItem(currentScreen, UserAction.AddNewItem.ItemType.Pdf))
        viewModelScope.executeBackground {
            // Creating a PDF is only offered for local folders; for any other provider nothing is
            // emitted, though the analytics event above has already been sent.
            if (currentFileId.provider != FileProvider.LOCAL) return@executeBackground
            actionFlow.emit(FilesViewModel.Action.OpenCreatePDF(currentFileId.providerFileId))
        }
    }

    /**
     * Any criteria not listed, including ones added later, are reported as Oldest.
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
        viewModelScope.executeBackground {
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

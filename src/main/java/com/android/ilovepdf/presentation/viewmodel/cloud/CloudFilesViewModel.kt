/*
 * Declares the contract for a cloud file browser screen's view model, with no behaviour of its
 * own. The UI sends every interaction through onEvent as an Event, reads a single immutable
 * ViewState for rendering, and receives one-off requests as Action values on their own stream.
 * Upload and cloud-action broadcast results also enter as Events, so user input and service
 * results share one entry point.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.utils.Coordinates
import com.android.ilovepdf.utils.FileListFormat
import com.solsatro.ilovepdfsdk.params.CloudFileData

import kotlinx.coroutines.flow.StateFlow

/**
 * Abstract, so concrete subclasses supply every stream and handler; it holds no state itself.
 */
abstract class CloudFilesViewModel : ViewModel() {

    /**
     * The same ViewState type is exposed both as LiveData and as StateFlow, so a screen can
     * observe whichever it uses.
     */
    abstract val stateLiveData: LiveData<ViewState>
    abstract val stateFlow: StateFlow<ViewState>
    /**
     * Actions are kept on a stream separate from ViewState, apart from the screen's rendered
     * state.
     */
    abstract val actionsLiveData: LiveData<Action>
    abstract val selectedFileModels: List<FileModel>

    /**
     * Because Event is sealed, an implementation can branch on it with an exhaustive when and the
     * compiler flags any new subclass left unhandled.
     */
    abstract fun onEvent(event: Event)

    abstract fun setMail(email: String)

    abstract fun onResume()

    abstract fun setListMode(listMode: ListMode)

    abstract fun setLastVisibleItemPosition(position: Int)

    abstract fun onPause()

    abstract fun setParentName(name: String)

    /**
     * Mixes user gestures with results arriving from outside the UI, such as upload broadcasts,
     * cloud-action broadcasts and finished downloads.
     */
    sealed class Event {
        data class OnFileMoreClicked(val item: CloudFileModel) : Event()
        data class OnFileClicked(val item: CloudFileModel) : Event()
        data class OnToolPressed(val tool: Tools, val files: List<FileModel>) : Event()
        data class OnCreateFolder(val folderName: String) : Event()
        data class GetFiles(val parentId: String?) : Event()
        data class OnFileLongClicked(val item: CloudFileModel) : Event()
        data object OnSelectAllCloudFiles : Event()
        data object OnCloseSelectionMode : Event()
        data class OnDelete(val files: List<FileModel>) : Event()
        data class OnSaveCopy(val files: List<FileModel>) : Event()
        data class OnShareFiles(val files: List<FileModel>) : Event()
        data object OnOpenTools : Event()
        data class OnToolbarActionPressed(val action: FileManagerToolbarAction) : Event()
        data object OnDismissOrderDialog : Event()
        data class OnOrderCriteriaSelected(val orderCriteria: OrderCriteria) : Event()
        data class OnFileUploadReceiver(val params: CloudUploadBroadcastParams) :
            Event()

        data class OnFilesDownloaded(val paths: Map<String, String>) : Event()
        data class OnCloudActionsReceiver(val params: CloudActionsParams) : Event()
    }

    /**
     * The parameterless cases are plain objects, so each is a single shared instance that carries
     * no data.
     */
    sealed class Action {
        data class OpenFile(val fileModel: FileModel) : Action()
        data class ExecuteTool(val tool: Tools, val files: List<FileModel>) : Action()
        data class SaveCopy(val fileData: List<CloudFileData>, val downloadPath: String) : Action()
        data class ShareFiles(val files: List<FileModel>) : Action()
        object ShowNoStorageError : Action()
        object ShowNoPermissionsError : Action()
        data class DownloadFiles(val fileData: List<CloudFileData>) : Action()
        data class OpenFolder(val fileModel: CloudFileModel) : Action()
        data class OpenMoreFileOptions(val file: FileModel) : Action()
        data class ShowGoogleDocClickedDialog(val file: FileModel) : Action()
        object ShowGenericError : Action()
    }

    /**
     * With every default left in place, the state starts as loading with an empty list,
     * DefaultOrder, ListFormat, no selection mode and popup coordinates at (0, 0). contextualFiles
     * is nullable yet defaults to an empty list, so readers must handle null separately from
     * empty.
     */
    data class ViewState(
        val files: List<CloudFileModel> = listOf(),
        val loading: Boolean = true,
        val showError: Boolean = false,
        val showEmpty: Boolean = false,
        val isSelectionMode: Boolean = false,
        val orderDialogExpanded: Boolean = false,
        val isPaginating: Boolean = false,
        val orderCriteria: OrderCriteria = OrderCriteria.DefaultOrder,
        val listFormat: FileListFormat = FileListFormat.ListFormat,
        val screenTitle: String = "",
        val showMoreOptions: Boolean = false,
        val showToolsOptions: Boolean = false,
        val popupCoordinates: Coordinates = Coordinates(0f, 0f),
        val contextualFiles: List<CloudFileModel>? = emptyList()
    )

    /**
     * The four names match the OpenFile, ExecuteTool, SaveCopy and ShareFiles actions.
     */
    enum class ActionAfterDownload {
        OPEN_FILE, EXECUTE_TOOL, SAVE_COPY, SHARE_FILES
    }
}

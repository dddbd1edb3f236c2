/*
 * Defines the abstract ViewModel contract for screens that list files. Subclasses publish list
 * contents, loading and feedback through LiveData, the full drawing state through one StateFlow of
 * ViewState, and one-off commands through a Flow of Action. The UI calls the abstract intent
 * methods in response to user events. Nearly all of them return Unit, so the screen learns their
 * outcome from these streams rather than from return values. Action, Dialog and SnackBarAction are
 * sealed, so a `when` over any of them can be exhaustive.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.FeedbackModel
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.utils.FileListFormat
import com.solsatro.ilovepdfsdk.params.CloudFileData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Common contract for every screen that presents file-manager–like content.
 *
 * Main responsibilities:
 * - Expose a [StateFlow] with the current screen state ([ViewState]) for Compose.
 * - Expose an [Action] [Flow] to trigger NAVIGATION, SNACK BARS, external PICKERS, etc.
 */
abstract class FilesViewModel: ViewModel() {

    // region LIVEDATA
    /**
     * CONTENT OF THE LIST
     *
     * What it is
     * - The files of the viewed list, wrapped in a [ResultModel].
     */
    abstract val filesLiveData: LiveData<ResultModel<List<FileModel>>>

    /**
     * GLOBAL LOADING
     *
     * What it is
     * - Indicates whether a loading operation is in progress.
     */
    abstract val loadingLiveData: LiveData<Boolean>

    /**
     * FEEDBACK
     *
     * What it is
     * - Transient messages described by [FeedbackModel].
     */
    abstract val feedbackLiveData: LiveData<FeedbackModel>
    // endregion

    // region STATEFLOW
    /**
     * VIEW STATE (DRAWING AND INTERACTION)
     *
     * What it is
     * - [ViewState] model with all UI substates: loading, error, files, contextual files,
     *   current dialog, selection, more options, etc.
     */
    abstract val stateFlow: StateFlow<ViewState>
    // endregion

    // region FLOW
    abstract val actionFlow: Flow<Action>
    // endregion

    // region VIEW MODELS
    data class ViewState(
        val loading: Boolean = true,
        val showError: Boolean = false,
        val files: List<FileItem> = emptyList(),
        val currentFolder: FileModel = FileModel.defaultFile,
        val selectionMode: Boolean = false,
        val showMoreOptions: Boolean = false,
        val showToolsOptions: Boolean = false,
        val filePopup: FilePopup? = null,
        val contextualFiles: List<FileItem>? = null,
        val currentDialog: Dialog? = null,
        val fileManagerFilter: FileManagerFilter = FileManagerFilter(),
        val orderDialogExpanded: Boolean = false,
        val scrollToTop: Long? = null,
        val listFormat: FileListFormat = FileListFormat.ListFormat,
        val hasHighlighted: Boolean = false
    )

    /**
     * Events emitted on actionFlow, kept apart from ViewState. Because the class is sealed, a
     * collector's `when` must cover every subclass or add an else branch.
     */
    sealed class Action {
        // The target folder is identified only by its FileId, not by a path or a FileModel.
        data class NavigateToFolder(val file: FileId) : Action()
        // Despite its name, path holds a whole FileItem, not a string.
        data class OpenFile(val path: FileItem) : Action()
        data class OpenSupportPane(val file: FileItem) : Action()
        // Files are passed as plain path strings here, while other actions carry FileItem or
        // FileModel objects.
        data class ShareFiles(val paths: List<String>) : Action()
        data class ShowFolderPicker(val paths: List<String>): Action()
        // Carries no data, so the files the picker applies to are not part of the event.
        data object ShowCloudFolderPicker: Action()
        // textRes and actionRes are Int identifiers. The defaults give a singular message:
        // isPlural false, pluralNumber 0, and actionRes, action and arg all null.
        data class ShowSnackBar(
            val textRes: Int,
            val actionRes: Int? = null,
            val action: SnackBarAction? = null,
            val isPlural: Boolean = false,
            val pluralNumber: Int = 0,
            val arg: String? = null
        ) : Action()
        // Holds the same tool and file list that onToolSelected receives.
        data class OpenTool(val tool: Tools, val files: List<FileModel>): Action()
        data class OpenCreatePDF(val currentPath: String): Action()
        data object GoToSearch: Action()
        data object GoBack: Action()
        // Uses the same CloudFilePickerParams type that onCloudFolderDestinationSelected accepts.
        data class UploadToCloud(
            val files: List<FileItem>,
            val target: CloudFilePickerActivity.CloudFilePickerParams
        ): Action()
        // Pairs SDK CloudFileData entries with a single local downloadPath string shared by all of
        // them.
        data class DownloadFromCloud(
            val data: List<CloudFileData>,
            val downloadPath: String
        ): Action()
    }

    /**
     * Value of ViewState.currentDialog. Because that field is a single nullable value, at most one
     * dialog is described at a time, and null means none.
     */
    sealed class Dialog {
        data object CreateFolder : Dialog()
        data object CreateFolderWithSelection : Dialog()
        /**
         * Carries the name to show and whether the target is a folder. onAcceptRename takes only
         * the new name.
         */
        data class Rename(val currentName: String, val isFolder: Boolean) : Dialog()
        /**
         * The current colour is a String here, while onColorSelected receives a Compose Color and
         * setFolderColor takes a colour name string.
         */
        data class ColorPicker(val currentColor: String) : Dialog()
        data class Metadata(val file: FileItem) : Dialog()
        data class PasswordDialog(val fileItem: FileItem) : Dialog()
        data class TransformToPDFDialog(val file: FileItem) : Dialog()
        data class DownloadingFile(val name: String): Dialog()
        data object CreateZip : Dialog()
    }

    /**
     * Payload for a snack bar's action button, passed back through onSnackBarActionPressed. Undo
     * carries nothing, and GoTo carries a FileId.
     */
    sealed class SnackBarAction {
        data object Undo: SnackBarAction()
        data class GoTo(val id: FileId): SnackBarAction()
    }

    // endregion

    // region INTENTS
    abstract fun init(fileId: FileId, deviceType: DeviceType = DeviceType.Mobile)
    /**
     * The only suspending intent, so callers must invoke it from a coroutine.
     */
    abstract suspend fun onResume()
    abstract fun loadMore()
    abstract fun onFileClick(file: FileItem)
    abstract fun onFileLongClick(file: FileItem)
    abstract fun onSelectItem()
    /**
     * Takes only the tool, unlike onToolSelected below, which also receives the files to process.
     */
    abstract fun onToolPressed(tool: Tools)
    abstract fun onToolSelected(
        tool: Tools,
        files: List<FileModel>
    )
    abstract fun onFolderClick(file: FileModel)
    abstract fun onToolbarActionPressed(action: FileManagerToolbarAction)
    /**
     * Both this and onFileMoreClick receive a Compose Rect along with their target.
     */
    abstract fun onContextualActionPressed(
        action: ContextualAction,
        rect: Rect,
    )
    abstract fun onFileMoreClick(file: FileItem, rect: Rect)
    abstract fun onSnackBarActionPressed(action: SnackBarAction)
    abstract fun onDismissDialog()
    abstract fun onSelectAll()
    abstract fun onCloseActionBarClick()
    abstract fun setFolderColor(path: String, colorName: String)
    /**
     * Accepts a null OrderCriteria.
     */
    abstract fun onOrderCriteriaSelected(orderCriteria: OrderCriteria?)
    abstract fun hideOrderDialog()
    abstract fun onScrollToTop()
    abstract fun onReload()
    abstract fun onCloseFileMoreOptions()
    abstract fun onCloseFileToolsOptions()
    abstract fun onSharePressed(files: List<FileModel>): Unit
    abstract fun onFolderDestinationSelected(destinationPath: String)
    abstract fun onCloudFolderDestinationSelected(cloudParams: CloudFilePickerActivity.CloudFilePickerParams)
    abstract fun onAddNewFolderPressed()
    abstract fun onAcceptFolderCreation(folderName: String)
    /**
     * This and onCopySelectionPressed take no arguments. moveSelection and copySelection, by
     * contrast, take the target path and the selected paths explicitly.
     */
    abstract fun onMoveSelectionPressed(): Unit
    abstract fun moveSelection(targetPath: String, selection: List<String>): Unit
    abstract fun onCopySelectionPressed()
    abstract fun copySelection(targetPath: String, selection: List<String>)
    abstract fun onUploadToCloud(numberOfFiles: Int)
    abstract fun onBackPressed()
    abstract fun onCreatePDFPressed(): Unit
    /**
     * The only intent that returns a value: a Boolean computed from the file under the drag and
     * the dragged paths.
     */
    abstract fun shouldShowDrop(fileOver: FileModel, paths: List<String>): Boolean
    /**
     * External drops receive URI strings, while onInternalDrop receives file paths.
     */
    abstract fun onExternalDrop(dropFile: FileItem, uris: List<String>)
    abstract fun onInternalDrop(dropFile: FileItem, paths: List<String>)
    abstract fun onHighlighted(): Unit
    abstract fun importFiles(files: List<Uri>)
    abstract fun deleteFiles(filesToDelete: List<String>)
    abstract fun duplicateFiles(filesToDuplicate: List<String>)
    /**
     * Both zipSelection and createFolderWithSelection accept a null name, whereas
     * onAcceptZipCreation and onAcceptFolderWithSelection take a non-null String.
     */
    abstract fun zipSelection(zipName: String?, selection: List<String>)
    abstract fun moveSelectionToBin(targetBinPath: String, selection: List<String>)
    abstract fun createFolderWithSelection(folderName: String?, selection: List<String>)
    abstract fun onAcceptRename(newName: String)
    abstract fun onAcceptFolderWithSelection(folderName: String)
    abstract fun onAcceptZipCreation(zipName: String)
    /**
     * Maps each FileId to a password. The value type is nullable, so a file may be mapped to null.
     */
    abstract fun onPasswordReady(files: MutableMap<FileId, String?>)
    /**
     * Takes a CloudActionsParams object, a different type from the CloudUploadBroadcastParams
     * handled by onCloudUploadParams.
     */
    abstract fun onCloudActionParams(params: CloudActionsParams)
    abstract fun onColorSelected(color: Color)
    /**
     * Takes the single FileItem, the same type that TransformToPDFDialog carries.
     */
    abstract fun onTransformGoogleDocToPDF(file: FileItem)
    abstract fun onCloudUploadParams(params: CloudUploadBroadcastParams)
    abstract fun renameFile(path: String, newName: String)
    /**
     * Takes the archive path and a folder name, both as non-null strings.
     */
    abstract fun unzip(zipPath: String, folderName: String)
    abstract fun addFolder(name: String)
    // endregion
}

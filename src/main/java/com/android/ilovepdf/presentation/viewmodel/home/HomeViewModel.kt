/*
 * Defines the contract between the home screen and its view model, with the logic left to concrete
 * subclasses. The UI reports user input by passing Event values to onEvent. Lasting screen state
 * is read from stateLiveData as an immutable ViewState. One-off navigation and sharing requests
 * arrive as Action values on actionFlow.
 */
package com.android.ilovepdf.presentation.viewmodel.home

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import kotlinx.coroutines.flow.Flow

abstract class HomeViewModel : ViewModel() {

    abstract val stateLiveData: LiveData<ViewState>
    abstract val actionFlow: Flow<Action>

    abstract fun onEvent(event: Event)
    /**
     * The referrer is passed in separately from onEvent, so it does not travel through the Event
     * stream.
     */
    abstract fun setReferer(referrer: AppReferrer)

    /**
     * A fresh ViewState() has loading true and an empty data list, so it describes the screen
     * before any content is delivered.
     */
    data class ViewState(
        val loading: Boolean = true,
        val showError: Boolean = false,
        val data: List<UIBlock> = emptyList(),
        val showDownloadDialog: String? = null,
        val filePopup: FilePopup? = null,
        val selectedItem: FileItem? = null,
        val infoDialog: Boolean = false,
        val passwordDialog: FileItem? = null
    )

    sealed class Event {
        // GetHome is declared as a plain object, so it gets no data-class style toString, unlike
        // the other no-argument events.
        object GetHome : Event()
        data object GoToFilePressed : Event()
        data class ToolSelected(val tool: Tools) : Event()
        data class RecentToolPressed(val tool: Tools) : Event()
        data class RecentSubsectionSelected(val type: RecentFilesUIModel.Type) : Event()
        data class FileClicked(val file: FileItem) : Event()
        data class CloseBannerPressed(val banner: BannerWithImageModel) : Event()
        data class OnMorePressed(val file: FileItem, val rect: Rect) : Event()
        data class AddFavorite(val file: FileItem) : Event()
        data class RemoveFavorite(val file: FileItem) : Event()
        data class SharePressed(val file: FileItem) : Event()
        data class onOptionSelected(val option: ContextualAction, val rect: Rect) : Event()
        data object onDismissPopup : Event()
        // Each entry pairs a FileId with a String, and the map holds at most one entry per FileId.
        data class onPasswordReady(val files:Map<FileId,String>) : Event()
    }

    sealed class Action {
        /**
         * Callers that only open the folder can omit highlightId, which then stays null.
         */
        data class OpenFolder(val fileItem: FileItem,
                              val highlightId: String? = null) : Action()
        data class OpenFile(val file: FileItem) : Action()
        data class OpenShareOptions(val file: FileItem) : Action()
        data class OpenTools(val tool: Tools) : Action()
        data class ExecuteTool(val tool: Tools, val file: FileModel) : Action()
    }
}

/*
 * Declares the screen contract for a list of scanned PDF documents: the UI sends user input as
 * Event values to onEvent, renders ViewState from stateFlow, and reacts to one-off Action values
 * from actionFlow. The concrete subclass owns the state and decides how each event changes it or
 * emits an action.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ScannerPDFListViewModel : ViewModel() {

    /**
     * Defaults describe an empty list with no popup, no dialog and selection mode off.
     */
    data class ViewState(
        val documents: List<FileItem> = emptyList(),
        val filePopup: FilePopup? = null,
        val contextualDocuments: List<FileItem> = listOf(),
        val dialog: Dialog? = null,
        val selectionMode: Boolean = false
    )

    /**
     * A null dialog in ViewState means no dialog is shown.
     */
    sealed class Dialog {
        data object DeleteConfirmation : Dialog()
        data class Rename(val currentName: String) : Dialog()
    }

    sealed class Event {
        object Init : Event()
        object OnDismissDialog : Event()
        object OnDismissPopup : Event()
        object OnDeleteAccepted : Event()
        object OnCloseActionBar : Event()

        data class OnDocumentPressed(val file: FileItem) : Event()
        data class OnMorePressed(val file: FileItem, val rect: Rect) : Event()

        data class OnRenamePressed(val file: FileItem) : Event()

        data class OnDocumentLongClick(val fileItem: FileItem) : Event()

        /**
         * Carries only the new name, so the handler must keep track of which file is being
         * renamed.
         */
        data class OnRenameAccepted(val name: String) : Event()

        data class OnSaveACopyPressed(val files: List<FileItem>) : Event()

        data class OnContextualActionPressed(
            val action: ContextualAction,
            val rect: Rect? = null
        ) : Event()

        data class OnSharePressed(val fileModel: FileItem) : Event()

        data class OnDeletePressed(val file: FileItem) : Event()

        data class OnToolSelected(val tool: Tools) : Event()
    }

    /**
     * Actions are one-off effects kept apart from ViewState.
     */
    sealed class Action {
        data class OpenDocument(val file: FileItem) : Action()

        data class ShowFeedback(val textRes: Int) : Action()

        /**
         * Takes FileModel rather than FileItem, so the handler must convert the selected files.
         */
        data class ProcessTool(val tool: Tools, val files: List<FileModel>) : Action()

        data class ShareFiles(val files: List<FileItem>) : Action()
    }

    abstract val stateFlow: StateFlow<ViewState>
    abstract val actionFlow: Flow<Action?>

    abstract fun onResume()
    abstract fun onEvent(event: Event)
}

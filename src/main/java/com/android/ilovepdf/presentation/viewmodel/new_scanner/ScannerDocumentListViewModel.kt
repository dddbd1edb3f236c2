/*
 * Defines the contract for a screen that lists scanned documents. The UI sends all user input
 * through onEvent as Event values, reads ViewState from either viewStateLiveData or stateFlow, and
 * collects Action values from actionFlow to navigate, share, prompt for premium or start a
 * processing task. Dialog values inside ViewState choose which modal is open. Implementations
 * decide how each event changes state, and onResume is a separate hook.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.solsatro.ilovepdfsdk.params.Params
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ScannerDocumentListViewModel : ViewModel() {

    /**
     * The defaults give an empty list with no popup, no dialog and selection mode off.
     */
    data class ViewState(
        val documents: List<ScannerDocumentModel> = emptyList(),
        val filePopup: FilePopup? = null,
        val contextualDocuments: List<ScannerDocumentModel> = emptyList(),
        val dialog: Dialog? = null,
        val selectionMode: Boolean = false,
    )

    /**
     * Accept events do not carry a document. The rename and convert accepts hold only the dialog
     * input, and OnDeleteDocumentAccepted holds nothing. So the document they apply to must come
     * from state the implementation kept after the matching Pressed event.
     */
    sealed class Event {
        object Init : Event()
        data class OnDocumentPressed(val documentId: String) : Event()
        data class OnDocumentLongClick(val documentId: String) : Event()
        object OnCloseActionBar : Event()
        data class OnMorePressed(val document: ScannerDocumentModel, val rect: Rect) : Event()
        object OnDismissPopup : Event()
        data class OnContextualActionPressed(val action: ContextualAction) : Event()
        object OnDismissDialog : Event()
        data class OnRenameDocumentAccepted(val newName: String) : Event()
        data class OnRenameDocumentPressed(val document: ScannerDocumentModel) : Event()
        data class OnExtractDocumentTextPressed(val document: ScannerDocumentModel) : Event()
        data class OnConvertDocumentToPDFPressed(val document: ScannerDocumentModel) : Event()
        data class OnConvertToPDFAccepted(val newName: String, val withOCR: Boolean) : Event()
        data class OnShareDocumentPressed(val document: ScannerDocumentModel) : Event()
        data class OnDeleteDocumentPressed(val document: ScannerDocumentModel) : Event()
        object OnDeleteDocumentAccepted : Event()
    }

    sealed class Dialog {
        data class Rename(val currentName: String) : Dialog()
        data class ConvertToPDF(val currentName: String, val isPremium: Boolean) : Dialog()
        data object DeleteConfirmation : Dialog()
    }

    /**
     * Actions are one-off effects sent through actionFlow rather than stored in ViewState, so
     * reading the state again does not repeat them.
     */
    sealed class Action {
        data class GoToDocumentDetail(val documentId: String) : Action()
        data class ShowPremium(val tool: Tools) : Action()
        data class ShareFiles(val files: List<String>) : Action()
        data class ProcessTask(val tool: Tools, val params: Params, val numberOfFiles: Int, val showBadge: Boolean) : Action()
    }

    /**
     * Exposes the same ViewState type as stateFlow, for observers that use LiveData.
     */
    abstract val viewStateLiveData: LiveData<ViewState>

    abstract val stateFlow: StateFlow<ViewState>

    abstract val actionFlow: Flow<Action>

    abstract fun onEvent(event: Event)

    abstract fun onResume()
}

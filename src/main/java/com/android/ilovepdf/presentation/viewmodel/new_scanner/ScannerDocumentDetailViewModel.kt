/*
 * Defines the contract between a scanned-document detail screen and its view model. The screen
 * sends every user interaction as an Event through onEvent. It reads what to draw from stateFlow
 * and collects Action values from actionFlow for navigation, dialogs, sharing and processing.
 * Concrete subclasses supply both flows and all event handling, and onResume is their hook for
 * when the screen comes back. ViewState holds lasting UI data such as pages, selection and an
 * optional Dialog, while Action carries effects that are not kept in state.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.net.Uri
import android.view.MenuItem
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.FilePopup
import com.android.ilovepdf.ui.model.UIContextualOption
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.solsatro.ilovepdfsdk.params.Params
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ScannerDocumentDetailViewModel : ViewModel() {

    /**
     * All defaults describe an empty screen outside selection mode. contextualBasicOptions is
     * filled from ContextualOptionsProvider whenever a ViewState is built without that argument,
     * while copy() keeps the existing list.
     */
    data class ViewState(
        val pages: List<ScannerDocumentPageModel> = emptyList(),
        val isSelectionMode: Boolean = false,
        val documentName: String = "",
        val selectedItemsCount: Int = 0,
        val filePopup: FilePopup? = null,
        val contextualDocuments: List<ScannerDocumentPageModel> = emptyList(),
        val dialog: Dialog? = null,
        val contextualBasicOptions: List<UIContextualOption> = ContextualOptionsProvider.getScannedDocumentDetailContextualOptions()
    )

    /**
     * Events flow one way, from the screen into onEvent, and each subclass decides which state
     * change or Action each event produces.
     */
    sealed class Event {
        /**
         * Carries only the id, so a handler must load the document and its pages from it.
         */
        data class Init(val documentId: String) : Event()

        object OnDocumentMorePressed : Event()
        data class OnSharePressed(val page: ScannerDocumentPageModel) : Event()
        data class OnRenameDocumentAccepted(val newName: String) : Event()
        object OnConfirmDocumentDeletion : Event()

        object OnAddPageFromCameraPressed : Event()
        object OnAddPageFromGalleryPressed : Event()
        data class OnPageFromGalleryPicked(val uri: Uri) : Event()

        data class OnPageClicked(val page: ScannerDocumentPageModel) : Event()
        data class OnLongClickPressed(val page: ScannerDocumentPageModel) : Event()
        /**
         * Carries two Int positions with no stated meaning here, and the subclass maps them onto
         * pages. OnDragFinished is a separate event that closes a drag.
         */
        data class OnDragging(val from: Int, val to: Int) : Event()
        data object OnDragFinished : Event()

        /**
         * The default Rect(Offset.Zero, 0f) uses the center-and-radius constructor, which gives a
         * zero-size rectangle with all edges at 0 when no bounds are passed.
         */
        data class OnMoreClicked(
            val page: ScannerDocumentPageModel,
            val rect: Rect = Rect(Offset.Zero, 0f)
        ) : Event()

        /**
         * Has the same zero-size default as OnMoreClicked, and carries no page, so it applies to
         * the current contextual selection.
         */
        data class OnContextualMoreClicked(val rect: Rect = Rect(Offset.Zero, 0f)) : Event()

        data object OnDismissPopup : Event()
        data class OnContextualActionPressed(val action: ContextualAction) : Event()

        data object OnDismissDialog : Event()
        data class RenameAccepted(val newName: String) : Event()
        object OnConfirmPagesDeletion : Event()

        data class OnConvertToPDFAccepted(val newName: String, val withOCR: Boolean) : Event()
        data class OnRenamePressed(val page: ScannerDocumentPageModel) : Event()
        data class OnConvertToPDFPressed(val page: ScannerDocumentPageModel) : Event()
        data class OnExtractTextPressed(val page: ScannerDocumentPageModel) : Event()
        data class OnSavePressed(val page: ScannerDocumentPageModel) : Event()
        data class OnRenameDocumentPressed(val document: ScannerDocumentModel) : Event()
        data class OnExtractDocumentTextPressed(val document: ScannerDocumentModel) : Event()
        data class OnConvertDocumentToPDFPressed(val document: ScannerDocumentModel) : Event()
        data class OnDeleteDocumentPressed(val document: ScannerDocumentModel) : Event()
        data class OnShareDocumentPressed(val document: ScannerDocumentModel) : Event()
        object OnActionBarClosed : Event()
        data class OnBottomToolbarItemClicked(val item: MenuItem) : Event()
    }

    /**
     * Unlike stateFlow, actionFlow is a plain Flow, so an Action is not held as a current value to
     * replay the way ViewState is.
     */
    sealed class Action {
        object CloseScreen : Action()
        data class AddNewDocumentFromCamera(val documentId: String) : Action()
        data class GoToDocumentDetail(val documentId: String) : Action()

        data class AddNewDocumentFromGallery(
            val documentId: String,
            val pagePath: String
        ) : Action()

        data class OpenPremiumScreen(val tool: Tools) : Action()
        data class ShowPagesSavedFeedback(val numberOfPages: Int) : Action()
        data class OpenDocumentPage(val file: FileModel) : Action()
        data class ShowRenameDocumentDialog(val currentName: String) : Action()
        data class ShowConvertToPdfDialog(
            val documentName: String,
            val isPremium: Boolean
        ) : Action()

        data class ShowDocumentBottomSheet(val document: ScannerDocumentModel) : Action()

        data class ShowBottomSheet(val page: ScannerDocumentPageModel) : Action()
        data class ShowRenameDialog(val currentName: String) : Action()
        object ShowDocumentDeletionDialog : Action()
        object ShowPagesDeletionDialog : Action()
        object ShowAllPagesDeletionDialog : Action()
        data class ShareFiles(val files: List<FileModel>) : Action()
        object ShowGalleryToPickScannerPage : Action()
        /**
         * Carries a tool together with its SDK Params, the number of files involved and whether to
         * show a badge.
         */
        data class ProcessTask(
            val tool: Tools,
            val params: Params,
            val numberOfFiles: Int,
            val showBadge: Boolean
        ) : Action()

        data class RotatePages(
            val pageIds: List<String>
        ) : Action()
    }

    /**
     * These are the dialog kinds ViewState.dialog can hold, and Rename also records a page number
     * for the dialog.
     */
    sealed class Dialog {
        data class Rename(val currentName: String, val pageNumber: Int) : Dialog()
        data class ConvertToPDF(val currentName: String, val isPremium: Boolean) : Dialog()

        data object DeleteConfirmation : Dialog()
        data object DeleteAllPagesConfirmation: Dialog()

    }

    /**
     * As a StateFlow it always has a value, and new collectors receive the latest ViewState at
     * once.
     */
    abstract val stateFlow: StateFlow<ViewState>
    abstract val actionFlow: Flow<Action>
    abstract fun onEvent(event: Event)
    /**
     * Separate from onEvent, so the screen calls it from its own lifecycle rather than sending an
     * Event.
     */
    abstract fun onResume()
}

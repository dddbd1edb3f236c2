/*
 * Defines the contract between a screen that enhances a scanned page and the logic behind it. The
 * screen sends all user input through onEvent as Event objects. It reads results back through
 * LiveData: a ViewState to draw, a large-loading flag, and one-off Action commands. Subclasses
 * supply the three LiveData and decide how each Event becomes a state change or an Action.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.FilterModel
import com.solsatro.ilovepdfsdk.params.Params

abstract class ScannerPageEnhancementViewModel: ViewModel() {

    /**
     * Every field has a default, so ViewState() is an empty state: no path, no image load,
     * rotation 0, no filters, and distortionRes 0, which is not a valid drawable id.
     */
    data class ViewState(
        val path: String? = null,
        val loadImage: Boolean = false,
        @DrawableRes val distortionRes: Int = 0,
        val rotation: Int = 0,
        val filters: List<FilterModel> = listOf()
    )

    abstract val viewStateLiveData: LiveData<ViewState>
    abstract val loadingLargeInfoLiveData: LiveData<Boolean>
    /**
     * Actions are kept apart from ViewState because they are commands to carry out, such as
     * opening dialogs or screens, not state to redraw.
     */
    abstract val actionsLiveData: LiveData<Action>

    sealed class Event {
        data class Init(val page: ScannerPage, val newDocument: Boolean): Event()
        object DistortionPressed : Event()
        object DetectBorderPressed: Event()
        object FilterPressed: Event()
        object RotatePressed: Event()
        data class OnFilterPressed(val filter: FilterModel): Event()
        object OnRotationEnded: Event()
        object OnBackPressed: Event()
        object OnNewPagePressed: Event()
        object OnAddPageFromCameraPressed: Event()
        object OnAddPageFromGalleryPressed: Event()
        data class OnPageFromGalleryPicked(val uri: Uri): Event()
        data class OnDocumentNamed(val name: String, val convertToPDF: Boolean): Event()
        object OnFinishDocument : Event()
        object OnConfirmationDialogAccepted : Event()
    }

    /**
     * Each data-class Action carries the values its step needs, for example the ScannerPage to
     * edit or the document id and page path to add.
     */
    sealed class Action {
        data class GoToBorderDetection(val page: ScannerPage): Action()
        data class GoToFilters(val page: ScannerPage): Action()
        data class RotatePage(val rotation: Int): Action()
        object ShowNewPageDialog: Action()
        object ShowGalleryToPickScannerPage: Action()
        data class AddNewPage(val documentId: String, val newDocument: Boolean): Action()
        data class AddNewPageFromGallery(val documentId: String, val pagePath: String, val newDocument: Boolean): Action()
        data class ShowDocumentNameDialog(val isPremium: Boolean): Action()
        data class ProcessTask(val tool: Tools, val params: Params, val numberOfFiles: Int, val showBadge: Boolean): Action()
        object ShowConfirmationDialog : Action()
        object ShowPremium: Action()
        object Close: Action()
    }

    /**
     * This is the single entry point for all screen input; because Event is sealed, a when over it
     * can cover every case.
     */
    abstract fun onEvent(event: Event)
}

/*
 * Defines the abstract contract between the scanner landing screen and its logic: the screen
 * forwards user and lifecycle inputs as Event values to onEvent, observes lasting UI data as a
 * ViewState through stateFlow, and collects one-off Action commands from actionFlow. Navigation
 * state is exposed as backstack, and page-related methods take a page index.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import androidx.navigation3.runtime.NavKey
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.ui.model.BasicActionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ScannerLandingViewModel: ViewModel() {
    /**
     * Defaults describe the first render: both badges at 0, no files selected, selection mode off,
     * order dialog collapsed, and options hidden after load.
     */
    data class ViewState(
        val scannerBadgeNumber: Int = 0,
        val pdfDocumentBadgeNumber: Int = 0,
        val selectedOrderCriteria: OrderCriteria = OrderCriteria.DefaultOrder,
        val orderDialogExpanded: Boolean = false,
        val hideOptionsAfterLoad: Boolean = true,
        val selectedFiles: List<Any> = emptyList(),
        val selectionMode: Boolean = false,
    )

    enum class ContextualAction {
        SELECT_ALL,
        MORE,
    }

    /**
     * One-shot commands for the screen, kept separate from ViewState and delivered through
     * actionFlow.
     */
    sealed class Action {
        object SetupViews: Action()
        object ShowGalleryToPickScannerPage: Action()
        object AddNewDocumentFromCamera: Action()
        data class AddNewDocumentFromGallery(val pagePath: String): Action()
    }

    sealed class Event {
        object Init: Event()
        object OnPause: Event()
        object OnAddPageFromCameraPressed: Event()
        object OnAddPageFromGalleryPressed: Event()
        data class OnPageFromGalleryPicked(val uri: Uri): Event()
        object OnCloseContextualMode: Event()
        data class OnFabOptionSelected(val action: BasicActionItem): Event()
        data class OnOrderCriteriaSelected(val orderCriteria: OrderCriteria): Event()
        object OnDismissOrderDialog: Event()
        object OnExpandOrderDialog: Event()
        data class OnPageChanged(val position: Int): Event()
        data class OnContextualAction(val action: ContextualAction, val rect: Rect): Event()
    }

    /**
     * A SnapshotStateList, so Compose readers recompose when keys are added or removed.
     */
    abstract val backstack: SnapshotStateList<NavKey>
    abstract val stateFlow: StateFlow<ViewState>
    abstract val actionFlow: Flow<Action>
    abstract fun onEvent(event: Event)
    abstract fun addStartNavigation(key: NavKey)
    abstract fun areOptionsVisible(page: Int): Boolean
    abstract fun setCurrentPage(page: Int)
}

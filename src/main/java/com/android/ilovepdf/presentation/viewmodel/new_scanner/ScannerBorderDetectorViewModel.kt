/*
 * Defines the contract for a scanner border-detection screen. The view reads a ViewState, one-shot
 * Actions and a loading flag through LiveData, and sends every input to onEvent as an Event.
 * Events cover setup from a scanner page, from page enhancement or from an external path. They
 * also cover detection results, bitmap readiness, border buttons, and the back and confirmation
 * flow. Actions open the camera, go to page enhancement, show a dialog or close.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.graphics.Bitmap
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage
import com.zalmerex.core.Quadrangle

abstract class ScannerBorderDetectorViewModel : ViewModel() {
    abstract val viewStateLiveData: LiveData<ViewState>
    abstract val actionsLiveData: LiveData<Action>
    abstract val loadingLargeInfoLiveData: LiveData<Boolean>

    abstract fun onEvent(event: Event)

    /**
     * Every field has a default, so ViewState() is a valid starting state with no path, no
     * quadrangle and image loading off.
     */
    data class ViewState(
        val path: String? = null,
        val quadrangle: Quadrangle? = null,
        @StringRes val finishButtonRes: Int = R.string.next_scanner_step,
        val shouldLoadImage: Boolean = false,
    )

    /**
     * Actions travel on actionsLiveData, separate from ViewState; CloseScreen and Close are
     * distinct objects.
     */
    sealed class Action {
        object CloseScreen : Action()
        data class OpenCamera(
            val documentId: String,
            val isNewDocument: Boolean,
        ) : Action()
        data class GoToPageEnhancement(
            val page: ScannerPage,
            val isNewDocument: Boolean,
        ) : Action()
        object ShowConfirmationDialog : Action()
        object Close : Action()
    }

    sealed class Event {
        data class Init(
            val page: ScannerPage,
            val isNewDocument: Boolean,
        ) : Event()
        object DetectBorderPressed : Event()
        object FullBorderPressed : Event()
        /**
         * The quadrangle is nullable, so a detection result can be reported without any border.
         */
        data class OnDetectionDone(
            val quadrangle: Quadrangle?,
        ) : Event()
        object ConfirmationDialogAccepted : Event()
        object BackPressed : Event()
        data class InitFromPageEnhancement(
            val page: ScannerPage,
        ) : Event()
        /**
         * documentId may be omitted here, while OpenCamera always requires one.
         */
        data class InitFromExternalPath(
            val documentId: String? = null,
            val pagePath: String,
            val isNewDocument: Boolean,
        ) : Event()
        /**
         * The bitmap may be null.
         */
        data class OnBitmapReady(
            val bitmap: Bitmap?,
        ) : Event()
    }
}

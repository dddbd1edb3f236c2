/*
 * Runs the border-detection screen of the document scanner: one of three init events sets the
 * entry type and current page, then posts a view state asking the view to load the page image and
 * arms a delayed loading indicator. The view answers with OnBitmapReady, which runs border
 * detection and posts the quadrangle. The user may then re-detect, pick a full-page border, finish
 * or go back, and the entry type decides where each choice leads. All handlers share currentPage,
 * currentBitmap and a single copied-and-reposted viewState, so OnBitmapReady must arrive before
 * DetectBorderPressed, which reuses the stored bitmap.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.usecases.scanner.DiscardScannerPageUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.utils.NewScannerUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.utils.NewScannerManager
import com.zalmerex.core.Quadrangle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScannerBorderDetectorViewModelImpl(
    private val discardScannerPageUseCase: DiscardScannerPageUseCase,
    private val scannerManager: NewScannerManager,
    private val scannerUtils: NewScannerUtils,
    private val logger: Logger,
) : ScannerBorderDetectorViewModel() {

    /**
     * One-shot navigation and dialog actions, kept apart from the persistent view state so they
     * are delivered as events rather than re-read as state.
     */
    private val _actionLiveData = SingleLiveEvent<Action>()
    override val actionsLiveData: LiveData<Action> = _actionLiveData

    private val _viewStateLiveData = MutableLiveData<ViewState>()
    override val viewStateLiveData: LiveData<ViewState> = _viewStateLiveData

    private val _loadingLargeInfo = MutableLiveData<Boolean>()
    override val loadingLargeInfoLiveData: LiveData<Boolean>
        get() = _loadingLargeInfo

    /**
     * Pending job that shows the large loading indicator after a delay; it is replaced on each
     * start and cancelled on removal.
     */
    private var loadingScreenJob: Job? = null

    private var currentBitmap: Bitmap? = null
    private var currentPage: ScannerPage = ScannerPage()
    /**
     * Chosen by whichever init event ran last; it decides what back and finish lead to.
     */
    private var initType: InitType = InitType.INIT_AFTER_TAKING_PHOTO
    /**
     * Latest posted state; every change copies it, so fields set earlier, such as the finish
     * button label, carry through to later posts.
     */
    private var viewState: ViewState = ViewState()
    /**
     * Forwarded to the camera and page-enhancement actions; the enhancement entry forces it to
     * false.
     */
    private var isNewDocument = true

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> onInit(event.page, event.isNewDocument)
            is Event.DetectBorderPressed -> onDetectBorder()
            is Event.FullBorderPressed -> onFullBorder()
            is Event.OnDetectionDone -> onBorderDetectionDone(event.quadrangle)
            is Event.BackPressed -> onBackPressed()
            is Event.ConfirmationDialogAccepted -> deleteScannerPage()
            is Event.InitFromPageEnhancement -> onInitFromPageEnhancement(event.page)
            is Event.OnBitmapReady -> onBitmapReady(event.bitmap)
            is Event.InitFromExternalPath -> onInitFromExternalSource(
                event.documentId,
                event.pagePath,
                event.isNewDocument,
            )
        }
    }

    private fun onInit(
        page: ScannerPage,
        newDocument: Boolean,
    ) {
        initType = InitType.INIT_AFTER_TAKING_PHOTO
        currentPage = page
        isNewDocument = newDocument
        showImage()
        logger.logScannerEvent("Scanner border detection started from camera")
    }

    private fun onInitFromExternalSource(
        documentId: String?,
        path: String,
        newDocument: Boolean,
    ) {
        // All assignments run inside the background block, so initType and currentPage change only
        // once the block executes, not when the event arrives.
        executeBackground(viewModelScope) {
            initType = InitType.INIT_FROM_EXTERNAL_PATH
            isNewDocument = newDocument
            currentPage = scannerUtils.getTempPageForDocumentFromExternalPath(documentId, path)
            showImage()
            logger.logScannerEvent("Scanner border detection started from gallery")
        }
    }

    private fun onInitFromPageEnhancement(page: ScannerPage) {
        initType = InitType.INIT_FROM_ENHANCEMENT
        currentPage = page
        isNewDocument = false
        // Only this entry relabels the finish button, and because viewState is copied rather than
        // rebuilt, the label stays for later posts.
        viewState = viewState.copy(finishButtonRes = R.string.accept)
        showImage()
        logger.logScannerEvent("Scanner border detection started from page enhancement")
    }

    private fun showImage() {
        // shouldLoadImage = true asks the view to decode the image at this path and report it back
        // through OnBitmapReady.
        viewState = viewState.copy(path = currentPage.path, shouldLoadImage = true)
        _viewStateLiveData.postValue(viewState)
        startLoadingScreen()
    }

    /**
     * The loading screen is removed before border detection, so the large indicator covers only
     * image loading. The view state posted afterwards carries shouldLoadImage = false together with the
     * detected quad.
     */
    private fun onBitmapReady(bitmap: Bitmap?) {
        executeBackground(viewModelScope) {
            removeLoadingScreen()
            // Kept so that later "detect border" presses can run detection again without reloading
            // the image.
            currentBitmap = bitmap
            val quad = scannerManager.detectBorder(currentBitmap!!)
            currentPage.quadrangle = quad
            viewState = viewState.copy(
                path = currentPage.path,
                quadrangle = quad,
                shouldLoadImage = false,
            )
            delay(100)
            _viewStateLiveData.postValue(viewState)
        }
    }

    private fun onDetectBorder() {
        logger.logScannerEvent("Scanner border detect border pressed")
        executeBackground(viewModelScope) {
            // Reuses the bitmap stored by onBitmapReady, so this press depends on that event
            // having run first.
            val quad = scannerManager.detectBorder(currentBitmap!!)
            setupQuadrangle(quad)
        }
    }

    private fun onFullBorder() {
        logger.logScannerEvent("Scanner border full border detection pressed")
        executeBackground(viewModelScope) {
            val quad = Quadrangle.createFullQuadrangle()
            setupQuadrangle(quad)
        }
    }

    /**
     * Page and view state get the same quadrangle, so the view shows exactly what the page holds.
     */
    private fun setupQuadrangle(quadrangle: Quadrangle) {
        currentPage.quadrangle = quadrangle
        viewState = viewState.copy(quadrangle = quadrangle)
        _viewStateLiveData.postValue(viewState)
    }

    private fun onBorderDetectionDone(quadrangle: Quadrangle?) {
        logger.logScannerEvent("Scanner border detection finish pressed")
        executeBackground(viewModelScope) {
            startLoadingScreen()
            // The quadrangle handed back by the view, possibly adjusted by the user and possibly
            // null, replaces any quadrangle detected earlier.
            currentPage.quadrangle = quadrangle
            scannerManager.processPage(currentPage)
            removeLoadingScreen()
            // Camera and gallery entries move forward to page enhancement; the enhancement entry
            // goes back, and onBackPressed posts Close for that type.
            when (initType) {
                InitType.INIT_AFTER_TAKING_PHOTO,
                InitType.INIT_FROM_EXTERNAL_PATH,
                -> goToNextScreen()

                InitType.INIT_FROM_ENHANCEMENT -> onBackPressed()
            }
        }
    }

    private fun deleteScannerPage() {
        logger.logScannerEvent("Scanner border detection delete scanner page")
        executeBackground(viewModelScope) {
            // Both the source image and, if one exists, the processed output are passed to the
            // discard use case.
            val list = ArrayList<String>()
            list.add(currentPage.path)
            currentPage.finalPath?.let { list.add(it) }
            discardScannerPageUseCase.execute(list)
            // A gallery entry just closes the screen; every other entry reopens the camera for the
            // same document.
            if (initType == InitType.INIT_FROM_EXTERNAL_PATH)
                _actionLiveData.postValue(Action.CloseScreen)
            else
                _actionLiveData.postValue(
                    Action.OpenCamera(currentPage.documentId, isNewDocument)
                )
        }
    }

    private fun onBackPressed() {
        logger.logScannerEvent("Scanner border back pressed")
        // Camera and gallery entries ask for confirmation, because accepting it deletes the page;
        // the enhancement entry closes directly.
        val action = when (initType) {
            InitType.INIT_AFTER_TAKING_PHOTO,
            InitType.INIT_FROM_EXTERNAL_PATH,
            -> Action.ShowConfirmationDialog

            InitType.INIT_FROM_ENHANCEMENT -> Action.Close
        }
        _actionLiveData.postValue(action)
    }

    private fun goToNextScreen() {
        _actionLiveData.postValue(
            Action.GoToPageEnhancement(
                currentPage,
                isNewDocument,
            )
        )
    }

    private fun startLoadingScreen() {
        loadingScreenJob?.cancel()
        // The 500 ms delay means loads that finish sooner never show the indicator, and cancelling
        // first keeps at most one pending job.
        loadingScreenJob = viewModelScope.launch(Dispatchers.IO) {
            delay(500)
            withContext(Dispatchers.Main) {
                _loadingLargeInfo.value = true
            }
        }
    }

    private suspend fun removeLoadingScreen() {
        // Cancelling stops an indicator that has not yet appeared; setting false on Main hides one
        // that has already been shown.
        if (loadingScreenJob?.isActive == true) loadingScreenJob?.cancel()
        withContext(Dispatchers.Main) {
            _loadingLargeInfo.value = false
        }
    }

    /**
     * Entry point of the screen, set by the matching init event.
     */
    enum class InitType {
        INIT_AFTER_TAKING_PHOTO,
        INIT_FROM_EXTERNAL_PATH,
        INIT_FROM_ENHANCEMENT,
    }
}

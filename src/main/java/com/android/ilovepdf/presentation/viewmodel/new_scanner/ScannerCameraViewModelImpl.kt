/*
 * Runs a document-scanner camera screen: the view sends Events through onEvent, and the model
 * answers with one-shot Actions on a SingleLiveEvent and with a stream of ScannerActions mapped
 * from quad-detection results. A capture runs in order: Init stores the document id, take-picture
 * picks a temp page and asks the view to write the photo to its file, and the image-captured event
 * rotates that file in the background and asks for border detection. The autoCaptureEnabled and
 * isTakingPhoto flags decide whether a TRIGGER result becomes an automatic shot.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.utils.NewScannerUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerActions
import com.android.ilovepdf.utils.FlashManager
import com.android.ilovepdf.utils.NewScannerManager
import com.zalmerex.camera.FlashMode
import com.zalmerex.core.QuadStreamAnalyzer
import com.zalmerex.core.QuadStreamAnalyzer.Status.ABOUT_TO_TRIGGER
import com.zalmerex.core.QuadStreamAnalyzer.Status.NOT_FOUND
import com.zalmerex.core.QuadStreamAnalyzer.Status.SEARCHING
import com.zalmerex.core.QuadStreamAnalyzer.Status.TRIGGER
import com.zalmerex.core.RotationAngle
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ScannerCameraViewModelImpl(
    private val scannerUtils: NewScannerUtils,
    private val scannerManager: NewScannerManager,
    private val logger: Logger
) : ScannerCameraViewModel() {

    private val _actionLiveData = SingleLiveEvent<Action>()
    /**
     * CONFLATED keeps only the newest unread result, so send never suspends and a slow collector
     * sees just the latest detection.
     */
    private val scannerEventChannel = Channel<QuadStreamAnalyzer.Result>(Channel.CONFLATED)

    /**
     * Replaced on every take-picture press by setupPage; onImageCaptured works on whichever page
     * is current at that moment.
     */
    private var currentPage: ScannerPage = ScannerPage()
    private var autoCaptureEnabled = true
    private var isNewDocument = true
    /**
     * Set in onTakePicturePressed and cleared in onImageCaptured; while true, TRIGGER results do
     * not map to TakePicture, so no second automatic shot is asked for.
     */
    private var isTakingPhoto = false
    private var currentDocumentId: String? = null
    /**
     * Kept across onInit calls, so a later Init reopens whichever camera the QR button last
     * selected.
     */
    private var activeCamera = ActiveCamera.SCANNER_CAMERA

    override val actionsLiveData: LiveData<Action>
        get() = _actionLiveData

    /**
     * The mapping runs when the flow is collected, so it reads the flags as they are then, not as
     * they were when the event arrived.
     */
    override val scannerActionLiveData: LiveData<ScannerActions> =
        scannerEventChannel.receiveAsFlow().map {
            mapToScannerAction(it)
        }.asLiveData()

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> onInit(
                event.documentId,
                event.isNewDocument
            )
            is Event.OnTakePicturePressed -> onTakePicturePressed()
            is Event.OnImageCaptured -> onImageCaptured(event.imageRotation)
            is Event.OnCameraReady -> onCameraReady(event.availableFlashes)
            is Event.OnFlashModePressed -> onFlashModePressed()
            is Event.OnAutoCapturePressed -> onAutoCapturePressed()
            is Event.OnScannerEvent -> onScannerEvent(event.event)
            is Event.OnQRButtonPressed -> onQRCameraPressed()
        }
    }

    /**
     * Posts the camera-init action and the current auto-capture icon, so the view shows both
     * states after each Init.
     */
    private fun onInit(documentId: String?, isNewDocument: Boolean) {
        currentDocumentId = documentId
        this.isNewDocument = isNewDocument
        initCamera()
        postAutoCapture()
        logger.logScannerEvent("Scanner camera started with mode $activeCamera")
    }

    private fun initCamera() {
        when(activeCamera){
            ActiveCamera.SCANNER_CAMERA -> {
                _actionLiveData.value = Action.InitScannerCamera
            }
            ActiveCamera.QR_CAMERA -> {
                _actionLiveData.value = Action.InitQRCamera
            }
        }
    }

    private fun onTakePicturePressed() {
        logger.logScannerEvent("Scanner camera take picture pressed")
        isTakingPhoto = true
        setupPage()
        // The view is told to save to this page's path; only onCameraReady posts the capture
        // button enabled again.
        _actionLiveData.value = Action.TakePicture(File(currentPage.path))
        _actionLiveData.value = Action.ChangeCaptureButtonStatus(false)
    }

    private fun setupPage() {
        // With a document id the page is a temp page of that document; with null, a new temp
        // document is created.
        currentPage = currentDocumentId?.let {
            scannerUtils.getTempPageForDocument(currentDocumentId!!)
        } ?: run {
            scannerUtils.createNewTempDocument()
        }
    }

    private fun onImageCaptured(rotationAngle: RotationAngle) {
        logger.logScannerEvent("Scanner camera image captured")
        executeBackground(viewModelScope) {
            // Cleared at the start of the background job, so an automatic trigger can map to
            // TakePicture again while the rotation is still running.
            isTakingPhoto = false

            currentPage.rotation = rotationAngle
            // The angle is stored on the page and applied to the file before border detection
            // opens, so the next screen gets the rotated image together with its angle.
            scannerManager.rotatePage(currentPage.path, rotationAngle)

            // postValue because this runs off the main thread.
            _actionLiveData.postValue(
                Action.OpenBorderDetection(
                    currentPage,
                    isNewDocument
                )
            )
        }
    }

    private fun onCameraReady(availableFlashes: List<FlashMode>) {
        logger.logScannerEvent("Scanner camera, camera ready")
        _actionLiveData.value =
            Action.ChangeCaptureButtonStatus(true)
        viewModelScope.launch {
            // showFlash is passed as the callback; it uses postValue, so FlashManager may call it
            // from any thread.
            FlashManager.setupFlashModes(availableFlashes, this@ScannerCameraViewModelImpl::showFlash)
        }
    }

    private fun onFlashModePressed() {
        logger.logScannerEvent("Scanner camera flash mode pressed")
        val newMode = FlashManager.toggleFlashMode()
        showFlash(newMode)
    }

    /**
     * Takes the app's own FlashMode type, not the camera library's FlashMode used by
     * onCameraReady.
     */
    internal fun showFlash(flashMode: com.android.ilovepdf.utils.FlashMode) {
        _actionLiveData.postValue(Action.ShowFlashMode(flashMode))
    }

    private fun onAutoCapturePressed() {
        // Each press flips the flag, e.g. true becomes false and the off icon and text are posted.
        autoCaptureEnabled = !autoCaptureEnabled
        postAutoCapture()
    }

    private fun onScannerEvent(result: QuadStreamAnalyzer.Result?) {
        // Null results are dropped and never reach the channel.
        executeBackground(viewModelScope) {
            result?.let {
                scannerEventChannel.send(it)
            }
        }
    }

    /**
     * Icon and text are chosen as a pair, defaulting to the on resources; also called from onInit,
     * where the log line still says pressed.
     */
    private fun postAutoCapture() {
        var icon = R.drawable.ic_autocapture_on
        var text = R.string.autocapture_on
        if (!autoCaptureEnabled) {
            icon = R.drawable.ic_autocapture_off
            text = R.string.autocapture_off
        }
        _actionLiveData.postValue(Action.ChangeAutoCaptureIcon(icon, text))
        logger.logScannerEvent("Scanner camera autoCapture pressed, new value is $autoCaptureEnabled")
    }

    /**
     * Checks run in this order, so a TRIGGER result with a null quadrangle maps to
     * LookingForDocument, and TRIGGER with auto-capture off or a photo in progress maps to
     * HideProcessInfo.
     */
    internal fun mapToScannerAction(result: QuadStreamAnalyzer.Result): ScannerActions {
        return if (lookingForDocument(result)) {
            ScannerActions.LookingForDocument
        } else if (documentFound(result)) {
            ScannerActions.DocumentFound
        } else if (takePicture(result)) {
            ScannerActions.TakePicture
        } else {
            ScannerActions.HideProcessInfo
        }
    }

    private fun takePicture(result: QuadStreamAnalyzer.Result) =
        result.status == TRIGGER && autoCaptureEnabled && !isTakingPhoto

    private fun lookingForDocument(result: QuadStreamAnalyzer.Result) =
        result.status == NOT_FOUND || result.resultQuadrangle == null

    private fun documentFound(result: QuadStreamAnalyzer.Result) =
        result.status == SEARCHING || result.status == ABOUT_TO_TRIGGER

    /**
     * Flips the stored camera and posts the matching init action; the choice also holds for the
     * next onInit.
     */
    private fun onQRCameraPressed() {
        when(activeCamera){
            ActiveCamera.SCANNER_CAMERA -> {
                activeCamera = ActiveCamera.QR_CAMERA
                _actionLiveData.postValue(Action.InitQRCamera)
            }
            ActiveCamera.QR_CAMERA -> {
                activeCamera = ActiveCamera.SCANNER_CAMERA
                _actionLiveData.postValue(Action.InitScannerCamera)
            }
        }
    }

    private enum class ActiveCamera{
        QR_CAMERA, SCANNER_CAMERA
    }
}

/*
 * Defines the contract between the scanner camera screen and its logic: the screen reports user
 * input and camera callbacks as Event values through onEvent, and receives Action values back
 * through actionsLiveData. Subclasses supply the behaviour and the LiveData instances.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerActions
import com.android.ilovepdf.utils.FlashMode
import com.zalmerex.core.QuadStreamAnalyzer
import com.zalmerex.core.RotationAngle

import java.io.File

abstract class ScannerCameraViewModel : ViewModel() {

    abstract val actionsLiveData: LiveData<Action>
    /**
     * A second output stream that carries ScannerActions alongside the screen Actions.
     */
    abstract val scannerActionLiveData: LiveData<ScannerActions>

    /**
     * Single entry point for every Event.
     */
    abstract fun onEvent(event: Event)

    sealed class Event{

        object OnQRButtonPressed : Event()

        // AutoCapture
        object OnAutoCapturePressed : Event()

        // documentId defaults to null, so it may be omitted.
        data class Init(val documentId: String? = null, val isNewDocument: Boolean) : Event()

        object OnFlashModePressed : Event()

        object OnTakePicturePressed: Event()

        // These flashes use the camera library's FlashMode type, while ShowFlashMode uses the
        // app's FlashMode.
        data class OnCameraReady(
            val availableFlashes: List<com.zalmerex.camera.FlashMode>
        ) : Event()

        // The analyzer result is nullable.
        data class OnScannerEvent(val event: QuadStreamAnalyzer.Result?) : Event()

        data class OnImageCaptured(val imageRotation: RotationAngle) : Event()
    }

    sealed class Action{

        object InitQRCamera : Action()

        object InitScannerCamera : Action()

        data class ShowFlashMode(val flashMode: FlashMode) : Action()

        data class OpenBorderDetection(val page: ScannerPage, val isNewDocument: Boolean) : Action()

        /**
         * storePath is the file that the capture should be written to.
         */
        data class TakePicture(val storePath: File) : Action()

        data class ChangeCaptureButtonStatus(val enabled: Boolean) : Action()

        data class ChangeAutoCaptureIcon(
            val iconRes: Int, val textRes: Int
        ) : Action()
    }
}

/*
 * Runs ML Kit QR-only detection on camera frames and turns each result into overlay graphics and
 * callback events. detectInImage hands a frame to the scanner, and onSuccess picks the first
 * barcode centered in the overlay. With no match, it shows the animated search rectangle and
 * reports DETECTING. With a match, it reports DETECTED and the barcode at once, or it shows a 500
 * ms loading graphic, reports SCANNING and delivers the barcode when that animator ends. stop
 * closes the scanner after the base stop.
 */
package com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration

import android.animation.ValueAnimator
import android.util.Log
import com.android.ilovepdf.presentation.viewmodel.WorkflowState
import com.android.ilovepdf.ui.fragment.qrscanner.camera.QRCameraRectAnimator
import com.android.ilovepdf.ui.fragment.qrscanner.camera.QRFrameProcessorBase
import com.android.ilovepdf.ui.utils.QRScannerInputInfo
import com.android.ilovepdf.ui.utils.QRScannerUtils
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.io.IOException

internal class QRCodeProcessorQR(
    graphicOverlay: GraphicOverlay,
    val callback: QRCodeProcessorCallback,
    val isCameraLive: () -> Boolean
) : QRFrameProcessorBase<List<Barcode>>() {

    /**
     * Receives workflow states and the chosen barcode, which arrives either straight from
     * onSuccess or from the loading animator's update listener.
     */
    interface QRCodeProcessorCallback {
        fun onQRCodeDetected(barcode: Barcode)
        fun onStateChanged(state: WorkflowState)
    }

    private val scanner: BarcodeScanner = BarcodeScanning.getClient(BARCODE_OPTIONS_FORMAT)
    private val qrCameraRectAnimator = QRCameraRectAnimator(graphicOverlay)

    override fun detectInImage(image: InputImage): Task<List<Barcode>> {
        return scanner.process(image)
    }

    override fun onSuccess(
        inputInfo: QRScannerInputInfo,
        results: List<Barcode>,
        graphicOverlay: GraphicOverlay,
    ) {
        // Frames that finish after the camera stops being live are dropped, so they draw nothing
        // and fire no callbacks.
        if (!isCameraLive()) return

        // Any barcode that does not cover the overlay's center is ignored, even if it is in the
        // frame.
        val barcode = results.firstOrNull { qrCodeInRect(graphicOverlay, it) }
        // The overlay is cleared before one graphic is added, so each frame replaces the previous
        // drawing.
        graphicOverlay.clear()

        if (barcode == null) {
            qrCameraRectAnimator.start()
            graphicOverlay.add(QRCodeRectGraphic(graphicOverlay, qrCameraRectAnimator))
            callback.onStateChanged(WorkflowState.DETECTING)
        } else {
            qrCameraRectAnimator.cancel()
            // In this branch the barcode is not delivered here; the animator's listener delivers
            // it later.
            if (QRScannerUtils.shouldDelayLoadingBarcodeResult()) {
                val loadingAnimator = createLoadingAnimator(graphicOverlay, barcode)
                loadingAnimator.start()
                graphicOverlay.add(QRCodeLoadingGraphic(graphicOverlay, loadingAnimator))
                callback.onStateChanged(WorkflowState.SCANNING)
            } else {
                callback.onStateChanged(WorkflowState.DETECTED)
                callback.onQRCodeDetected(barcode)
            }
        }

        graphicOverlay.invalidate()
    }

    // True when the barcode's bounding box, mapped to the overlay, covers the overlay's center.
    private fun qrCodeInRect(graphicOverlay: GraphicOverlay, barcode: Barcode): Boolean {
        // A barcode without a bounding box yields false. For example, a 1080x1920 overlay has its
        // center at (540, 960), and the translated rect must contain that point.
        return barcode.boundingBox?.let {
            val rect = graphicOverlay.translateRect(it)
            val cx = graphicOverlay.width / 2f
            val cy = graphicOverlay.height / 2f
            rect.contains(cx, cy)
        } ?: return false

    }

    private fun createLoadingAnimator(
        graphicOverlay: GraphicOverlay,
        barcode: Barcode
    ): ValueAnimator {
        return ValueAnimator.ofFloat(0f, END_LINE_ANIM_PROCESS).apply {
            duration = DELAY_DURATION_ANIMATION
            this.addUpdateListener {
                val value = this.animatedValue as Float

                // The animator runs from 0 to 1, so only its final update reaches 1f. That update
                // clears the overlay and hands over the barcode, and earlier updates only redraw.
                if (value >= END_LINE_ANIM_PROCESS) {
                    graphicOverlay.clear()
                    callback.onQRCodeDetected(barcode)
                } else {
                    graphicOverlay.invalidate()
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        Log.e(TAG, "QRCode detection failed!", e)
    }

    /**
     * Base cleanup runs first, then the scanner is closed; a close IOException is logged, not
     * rethrown.
     */
    override fun stop() {
        super.stop()
        try {
            scanner.close()
        } catch (e: IOException) {
            Log.e(TAG, "Failed to close barcode detector!", e)
        }
    }

    companion object {
        private const val TAG = "QRcodeProcessor"

        private val BARCODE_OPTIONS_FORMAT = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        private const val DELAY_DURATION_ANIMATION = 500L
        private const val END_LINE_ANIM_PROCESS = 1f
    }
}

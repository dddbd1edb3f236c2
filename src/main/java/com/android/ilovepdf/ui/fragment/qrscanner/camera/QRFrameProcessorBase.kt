/*
 * A base class for ML Kit detectors that receive frames from QRCameraSource. process stores each
 * frame as the latest one and starts a detection only when none is running. Each success or
 * failure listener runs on the main thread through a scoped executor, passes on the result and
 * then takes the latest stored frame, so detections follow one another, one frame at a time.
 * Subclasses supply the detection task and both handlers.
 */
package com.android.ilovepdf.ui.fragment.qrscanner.camera

import com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration.GraphicOverlay
import com.android.ilovepdf.ui.utils.CameraInputInfo
import com.android.ilovepdf.ui.utils.QRScannerInputInfo
import com.android.ilovepdf.ui.utils.QRScannerScopedExecutor
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer

/**
 * Runs a detector on camera frames, one at a time. A frame that arrives while another is being
 * detected replaces any frame still waiting, so only the newest one is processed next.
 */
abstract class QRFrameProcessorBase<T> {

    private var latestFrame: ByteBuffer? = null
    private var latestFrameMetadata: QRFrameMetadata? = null
    private var processingFrame: ByteBuffer? = null
    private var processingFrameMetadata: QRFrameMetadata? = null
    private val executor = QRScannerScopedExecutor(TaskExecutors.MAIN_THREAD)

    @Synchronized
    fun process(data: ByteBuffer, frameMetadata: QRFrameMetadata, graphicOverlay: GraphicOverlay) {
        // A newer frame overwrites one that has not been started yet, so frames are skipped rather
        // than queued.
        latestFrame = data
        latestFrameMetadata = frameMetadata
        // Both processing fields are null only when no detection is running.
        if (processingFrame == null && processingFrameMetadata == null) {
            processLatestFrame(graphicOverlay)
        }
    }

    @Synchronized
    private fun processLatestFrame(graphicOverlay: GraphicOverlay) {
        // The latest frame becomes the processing frame and the latest slot is cleared, so each
        // frame is detected once; if nothing newer has arrived, the fields become null and the
        // chain stops until the next process call.
        processingFrame = latestFrame
        processingFrameMetadata = latestFrameMetadata
        latestFrame = null
        latestFrameMetadata = null
        val frame = processingFrame ?: return
        val frameMetadata = processingFrameMetadata ?: return
        val image = InputImage.fromByteBuffer(
            frame,
            frameMetadata.width,
            frameMetadata.height,
            frameMetadata.rotation,
            InputImage.IMAGE_FORMAT_NV21
        )
        // The listeners run on the main thread through the executor and pass the original buffer
        // and metadata to onSuccess with the results.
        detectInImage(image)
            .addOnSuccessListener(executor) { results ->
                onSuccess(CameraInputInfo(frame, frameMetadata), results, graphicOverlay)
                // Each success or failure starts the next detection, so one failed frame does not
                // stop the chain.
                processLatestFrame(graphicOverlay)
            }
            .addOnFailureListener(executor) { e ->
                onFailure(e)
                processLatestFrame(graphicOverlay)
            }
    }

    /**
     * Results of frames still in flight are dropped once stopped.
     */
    open fun stop() {
        // Once the executor is shut down, the listeners of detections still running no longer
        // fire, so the chain of detections ends.
        executor.shutdown()
    }

    protected abstract fun detectInImage(image: InputImage): Task<T>

    protected abstract fun onSuccess(
        inputInfo: QRScannerInputInfo,
        results: T,
        graphicOverlay: GraphicOverlay
    )

    protected abstract fun onFailure(e: Exception)
}

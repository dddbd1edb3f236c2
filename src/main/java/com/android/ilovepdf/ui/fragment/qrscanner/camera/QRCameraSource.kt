/*
 * Runs the legacy android.hardware.Camera for the QR scanner. start opens the back camera, sets
 * its preview size, format and rotation, registers a fixed pool of NV21 callback buffers and
 * starts a processing thread; stop undoes these steps in the reverse order. Each preview frame
 * goes through FrameProcessingRunnable, which keeps only the newest one and passes it under
 * processorLock to the current QRFrameProcessorBase, together with its size and rotation. Buffers
 * go back to the camera once processed or replaced, so the pool does not drain. start and stop are
 * synchronized on the instance, and the frame processor is swapped under its own lock.
 */
package com.android.ilovepdf.ui.fragment.qrscanner.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration.GraphicOverlay
import java.io.IOException
import java.nio.ByteBuffer
import java.util.IdentityHashMap
import kotlin.math.abs

/**
 * Opens the back camera, shows its preview on a surface and hands every preview frame to the frame
 * processor on a thread of its own.
 */
@Suppress("DEPRECATION")
class QRCameraSource(private val graphicOverlay: GraphicOverlay) {

    /**
     * The overlay's context is used to look up the window manager in setRotation.
     */
    private val context: Context = graphicOverlay.context
    private var camera: Camera? = null
    /**
     * Set by setRotation and sent with the metadata of every frame.
     */
    private var rotationDegrees = 0

    /**
     * Null until the camera is started.
     */
    var previewSize: Size? = null
        private set

    private var processingThread: Thread? = null
    private val processingRunnable = FrameProcessingRunnable()
    /**
     * Guards frameProcessor, which the processing thread, setFrameProcessor and release all use.
     */
    private val processorLock = Any()
    private var frameProcessor: QRFrameProcessorBase<*>? = null

    /**
     * Maps each preview buffer handed to the camera to the ByteBuffer that wraps it, so a returned
     * frame can be passed on without copying.
     */
    private val bytesToByteBuffer = IdentityHashMap<ByteArray, ByteBuffer>()

    @Synchronized
    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder) {
        // Calling start while a camera is open does nothing.
        if (camera != null) return
        // If setting the surface or starting the preview fails, the camera is released before the
        // error is rethrown; the assignment never completes, so camera stays null.
        camera = createCamera().apply {
            try {
                setPreviewDisplay(surfaceHolder)
                startPreview()
            } catch (e: IOException) {
                this.release()
                throw e
            }
        }
        // The flag must be set again here because a previous stop left it false; without this, the
        // new thread would find the runnable inactive and exit at once.
        processingRunnable.setActive(true)
        processingThread = Thread(processingRunnable).apply { start() }
    }

    @Synchronized
    fun stop() {
        // Setting the flag to false wakes the waiting thread so it exits, and join then waits for
        // any frame still in process before the camera is released.
        processingRunnable.setActive(false)
        processingThread?.let {
            try {
                it.join()
            } catch (e: InterruptedException) {
                Log.e(TAG, "Frame processing thread interrupted on stop.")
            }
        }
        processingThread = null
        camera?.let {
            it.stopPreview()
            // Removing the callback stops new frames from reaching the runnable.
            it.setPreviewCallbackWithBuffer(null)
            try {
                it.setPreviewDisplay(null)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to clear camera preview: $e")
            }
            it.release()
        }
        camera = null
        // The old buffers were registered with the released camera; the next start creates and
        // registers new ones.
        bytesToByteBuffer.clear()
    }

    /**
     * Stops the camera and the frame processor for good.
     */
    fun release() {
        // Unlike stop, release also stops the frame processor, so a new one must be set with
        // setFrameProcessor before the source is used again.
        graphicOverlay.clear()
        stop()
        synchronized(processorLock) {
            frameProcessor?.stop()
        }
    }

    /**
     * The previous processor is stopped before it is replaced, and the overlay is cleared of the
     * graphics it drew.
     */
    fun setFrameProcessor(processor: QRFrameProcessorBase<*>) {
        graphicOverlay.clear()
        synchronized(processorLock) {
            frameProcessor?.stop()
            frameProcessor = processor
        }
    }

    @Throws(IOException::class)
    private fun createCamera(): Camera {
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // the device has none.
        val camera = Camera.open() ?: throw IOException("There is no back facing camera.")
        // selectPreviewSize compares areas only. Against the 921,600-pixel target, 960x720
        // (230,400 away) beats 1280x960 (307,200 away). An empty list throws.
        val parameters = camera.parameters
        val size = selectPreviewSize(parameters.supportedPreviewSizes)
            ?: throw IOException("Could not find suitable preview size.")
        // previewSize is stored before the preview starts, so the preview view can use it for
        // layout and each frame's metadata can use it.
        previewSize = size
        parameters.setPreviewSize(size.width, size.height)
        // NV21 matches the format that QRFrameProcessorBase declares when it builds the
        // InputImage.
        parameters.previewFormat = ImageFormat.NV21
        if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        setRotation(camera, parameters)
        camera.parameters = parameters
        // With a buffered callback, the camera fills only the buffers registered with
        // addCallbackBuffer, so every buffer must be returned to keep frames coming.
        camera.setPreviewCallbackWithBuffer { data, _ -> processingRunnable.setNextFrame(data) }
        // Several buffers let the camera fill one while another is being detected.
        repeat(BUFFER_COUNT) { camera.addCallbackBuffer(createPreviewBuffer(size)) }
        return camera
    }

    /**
     * The supported size whose area is closest to the requested one.
     */
    private fun selectPreviewSize(sizes: List<Camera.Size>): Size? =
        sizes.minByOrNull { abs(it.width * it.height - REQUESTED_WIDTH * REQUESTED_HEIGHT) }
            ?.let { Size(it.width, it.height) }

    /**
     * The angle that turns back-camera frames upright on screen. For example, a sensor orientation
     * of 90 and a display rotated 270 gives (90 - 270 + 360) % 360 = 180.
     */
    private fun setRotation(camera: Camera, parameters: Camera.Parameters) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo)
        // Adding 360 before the modulo keeps the result in 0..359 when the display rotation is
        // larger than the sensor orientation.
        val angle = (cameraInfo.orientation - degrees + 360) % 360
        rotationDegrees = angle
        camera.setDisplayOrientation(angle)
        parameters.setRotation(angle)
    }

    /**
     * NV21 uses 12 bits per pixel, so a 1280x720 frame needs 1280 * 720 * 12 / 8 = 1,382,400
     * bytes, and one spare byte is added.
     */
    private fun createPreviewBuffer(size: Size): ByteArray {
        val bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21)
        val sizeInBits = size.height.toLong() * size.width.toLong() * bitsPerPixel.toLong()
        val bufferSize = Math.ceil(sizeInBits / 8.0).toInt() + 1
        val byteArray = ByteArray(bufferSize)
        val byteBuffer = ByteBuffer.wrap(byteArray)
        // Only arrays registered here are accepted later by setNextFrame.
        bytesToByteBuffer[byteArray] = byteBuffer
        return byteArray
    }

    /**
     * Waits for the next frame and hands it to the processor. Frames that come in while one is
     * processed replace each other, and their buffers go back to the camera.
     */
    private inner class FrameProcessingRunnable : Runnable {

        private val lock = Object()
        private var active = true
        private var pendingFrameData: ByteBuffer? = null

        fun setActive(active: Boolean) {
            synchronized(lock) {
                this.active = active
                lock.notifyAll()
            }
        }

        /**
         * Runs on the camera callback thread. A frame that is still waiting is dropped and its
         * buffer returned to the camera at once, so at most one frame waits at a time.
         */
        fun setNextFrame(data: ByteArray) {
            synchronized(lock) {
                pendingFrameData?.let {
                    camera?.addCallbackBuffer(it.array())
                    pendingFrameData = null
                }
                // A buffer that this source did not create is not a preview frame.
                pendingFrameData = bytesToByteBuffer[data] ?: return
                // Wakes run if it is waiting for a frame.
                lock.notifyAll()
            }
        }

        /**
         * Loops until the runnable is made inactive or interrupted. It takes the waiting frame
         * under lock and processes it outside that lock, so setNextFrame is not blocked while the
         * processor runs.
         */
        override fun run() {
            var data: ByteBuffer?
            while (true) {
                synchronized(lock) {
                    while (active && pendingFrameData == null) {
                        try {
                            lock.wait()
                        } catch (e: InterruptedException) {
                            return
                        }
                    }
                    // Being inactive takes priority over a waiting frame, and that frame is
                    // dropped.
                    if (!active) {
                        pendingFrameData = null
                        return
                    }
                    data = pendingFrameData
                    pendingFrameData = null
                }
                try {
                    synchronized(processorLock) {
                        // With no preview size the frame is skipped, but finally still returns its
                        // buffer.
                        val size = previewSize ?: return@synchronized
                        frameProcessor?.process(
                            data!!,
                            QRFrameMetadata(size.width, size.height, rotationDegrees),
                            graphicOverlay
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Exception thrown from receiver.", e)
                } finally {
                    // The buffer goes back to the camera even when the processor throws, so a
                    // failing frame does not shrink the pool.
                    data?.let { camera?.addCallbackBuffer(it.array()) }
                }
            }
        }
    }

    companion object {
        private const val TAG = "QRCameraSource"
        private const val REQUESTED_WIDTH = 1280
        private const val REQUESTED_HEIGHT = 720
        /**
         * Four buffers let the camera fill one frame while another waits and a third is being
         * processed.
         */
        private const val BUFFER_COUNT = 4
    }
}

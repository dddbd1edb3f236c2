/*
 * A FrameLayout that shows a camera preview on its own SurfaceView and sizes every child,
 * including a GraphicOverlay found when inflation finishes, to the camera's aspect ratio. The
 * camera starts only when a start has been requested and the surface exists. start, surfaceCreated
 * and onLayout each call startIfReady, and whichever of them comes last starts the camera, once
 * per request. After starting, a layout pass is requested so the children are resized to the
 * preview size that is now known.
 */
package com.android.ilovepdf.ui.fragment.qrscanner.camera

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.core.view.children
import com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration.GraphicOverlay
import java.io.IOException

/**
 * Shows the camera preview of a QRCameraSource, scaled to fill the width and cropped evenly at the
 * top and bottom. A GraphicOverlay child is told the preview size so it can map frame coordinates.
 */
class QRCameraSourcePreview(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The SurfaceView is added in the constructor, so it comes before the inflated children and is
     * drawn beneath them.
     */
    private val surfaceView: SurfaceView = SurfaceView(context).apply {
        holder.addCallback(SurfaceCallback())
        this@QRCameraSourcePreview.addView(this)
    }
    private var graphicOverlay: GraphicOverlay? = null
    private var startRequested = false
    private var surfaceAvailable = false
    private var cameraSource: QRCameraSource? = null
    private var cameraPreviewSize: Size? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the first GraphicOverlay child is used; without one the preview still shows, but no
        // overlay is set up.
        graphicOverlay = children.filterIsInstance<GraphicOverlay>().firstOrNull()
    }

    @Throws(IOException::class)
    fun start(cameraSource: QRCameraSource) {
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    /**
     * Does nothing if no source was started; the source's stop stops the camera but not its frame
     * processor.
     */
    fun stop() {
        cameraSource?.let {
            it.stop()
            cameraSource = null
            startRequested = false
        }
    }

    /**
     * The camera starts once both a start was asked for and the surface exists, whichever is last.
     */
    @Throws(IOException::class)
    private fun startIfReady() {
        // startRequested is cleared afterwards, so later layouts or surface callbacks do not start
        // the camera again.
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            requestLayout()
            graphicOverlay?.let { overlay ->
                cameraSource?.let { overlay.setCameraInfo(it) }
                overlay.clear()
            }
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val layoutWidth = right - left
        val layoutHeight = bottom - top
        // The last known size is kept after stop clears cameraSource, so the layout does not
        // change while the camera is off.
        cameraSource?.previewSize?.let { cameraPreviewSize = it }
        // With no preview size yet, the layout's own ratio is used, so children just fill the
        // view; coerceAtLeast avoids dividing by a zero height.
        val previewSizeRatio = cameraPreviewSize?.let { size ->
            // In portrait the frame is rotated, so its height is the width on screen.
            if (isPortrait()) size.height.toFloat() / size.width else size.width.toFloat() / size.height
        } ?: (layoutWidth.toFloat() / layoutHeight.coerceAtLeast(1))

        // For example, a 1280x720 preview in portrait gives a ratio of 720 / 1280 = 0.5625, so a
        // 1080 px wide layout gets 1920 px tall children; in a 1600 px tall layout, 160 px are
        // hidden at the top and at the bottom.
        val childHeight = (layoutWidth / previewSizeRatio).toInt()
        // When the scaled height is shorter than the layout, the offset is clamped to 0 and the
        // children simply fill the layout.
        val excessLenInHalf = ((childHeight - layoutHeight) / 2).coerceAtLeast(0)
        for (child in children) {
            child.layout(0, -excessLenInHalf, layoutWidth, layoutHeight + excessLenInHalf)
        }

        // Layout also tries to start the camera, which covers a start that arrived before the view
        // was laid out.
        try {
            startIfReady()
        } catch (e: IOException) {
            Log.e(TAG, "Could not start camera source.", e)
        }
    }

    private fun isPortrait() =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startIfReady()
            } catch (e: IOException) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            // Only the flag is cleared; the camera keeps running until stop is called.
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }

    companion object {
        private const val TAG = "QRCameraSourcePreview"
    }
}

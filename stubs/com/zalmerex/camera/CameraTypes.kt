// Stand-in for the Zalmerex document-scanner SDK camera types (com.zalmerex.camera; no registry serves it):
// flash modes, the focus indicator the app draws, and the file capture callback.
package com.zalmerex.camera

import com.zalmerex.core.RotationAngle
import java.io.File

enum class FlashMode { AUTO, OFF, ON }

interface FocusIndicator {
    fun setPosition(x: Int, y: Int)
    fun showStart()
    fun showFinished(success: Boolean)
    fun hide()
}

/** Receives a capture written to [file]. */
abstract class FileImageCaptureCallback(val file: File) {
    abstract fun onImageCaptured(imageOrientation: RotationAngle)
    abstract fun onError(e: Exception)
}

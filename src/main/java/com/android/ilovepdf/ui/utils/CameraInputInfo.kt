/*
 * Converts a camera frame buffer into a Bitmap on first request, using the frame's width, height
 * and rotation, then caches it.
 */
package com.android.ilovepdf.ui.utils

import android.graphics.Bitmap
import com.android.ilovepdf.ui.fragment.qrscanner.camera.QRFrameMetadata
import java.nio.ByteBuffer

class CameraInputInfo(
    private val frameByteBuffer: ByteBuffer,
    private val frameMetadata: QRFrameMetadata
) : QRScannerInputInfo {
    private var bitmap: Bitmap? = null

    /**
     * Synchronized so that concurrent callers convert at most once and share the same bitmap.
     */
    @Synchronized
    override fun getBitmap(): Bitmap {
        return bitmap ?: run {
            bitmap = QRScannerUtils.convertToBitmap(
                frameByteBuffer,
                frameMetadata.width,
                frameMetadata.height,
                frameMetadata.rotation
            )
            bitmap!!
        }
    }
}

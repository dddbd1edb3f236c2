package com.android.ilovepdf.ui.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object QRScannerUtils {

    /**
     * When true, a detected code is held back while the loading animation runs round the rect.
     */
    private const val DELAY_LOADING_BARCODE_RESULT = true

    fun shouldDelayLoadingBarcodeResult(): Boolean = DELAY_LOADING_BARCODE_RESULT

    /**
     * Turns an NV21 camera frame into an upright bitmap, rotated by rotationDegrees.
     */
    fun convertToBitmap(data: ByteBuffer, width: Int, height: Int, rotationDegrees: Int): Bitmap {
        data.rewind()
        val imageInBuffer = ByteArray(data.limit())
        data.get(imageInBuffer, 0, imageInBuffer.size)
        val image = YuvImage(imageInBuffer, ImageFormat.NV21, width, height, null)
        val stream = ByteArrayOutputStream()
        image.compressToJpeg(Rect(0, 0, width, height), JPEG_QUALITY, stream)
        val bytes = stream.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private const val JPEG_QUALITY = 80
}

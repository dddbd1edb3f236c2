/*
 * Answers size, thumbnail and byte-length queries for image paths, delegating dimensions to
 * ImageSizesUtils. A thumbnail is decoded at reduced resolution, scaled to at most 300 pixels on
 * its longer side and returned as a JPEG base64 data URI. Thumbnail and length failures yield an
 * empty string or zero instead of throwing.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

class ImageSizeManagerImpl(
    private val context: Context,
) : ImageSizeManager {

    override fun getImageSize(path: String): Pair<Int, Int> {
        return ImageSizesUtils.getImageSize(context = context, path = path)
    }

    override fun getImageThumbnail(path: String): String {

        return try {
            decodeThumbnail(path)?.let { bitmap ->
                encodeImage(bitmap)
            } ?: EMPTY
        } catch (e: Exception) {
            EMPTY
        }
    }

    override fun getImageLength(path: String): Long {
        return try {
            val file = File(path)
            file.length()
        } catch (e: Exception) {
            NO_LENGTH
        }
    }

    private fun decodeThumbnail(path: String): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        // Doubles the sample size while half the longer side still reaches 300. For example, 4000
        // px steps through 1, 2, 4 and 8, then stops because 4000/16 = 250, so the file decodes at
        // about 500 px.
        while (maxOf(options.outWidth, options.outHeight) / (sampleSize * 2) >= THUMBNAIL_SIZE) sampleSize *= 2
        options.inSampleSize = sampleSize
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return null
        // Continuing that example, 300/500 = 0.6 brings the longer side to 300. A scale of 1 or
        // more returns the bitmap unscaled.
        val scale = THUMBNAIL_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1f) return bitmap
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        // createScaledBitmap may return the same object, so the source is recycled only when a new
        // bitmap was made.
        if (scaled != bitmap) bitmap.recycle()
        return scaled
    }

    private fun encodeImage(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        return BASE_IMAGE + Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }

    companion object {
        private const val BASE_IMAGE = "data:image/jpeg;base64,"
        private const val EMPTY = ""
        private const val THUMBNAIL_SIZE = 300
        private const val NO_LENGTH = 0L
    }
}

package com.android.ilovepdf.ui.components.imageViewer.viewer.data

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.size.Dimension
import coil3.size.Size

private const val THUMBNAIL_MAX_SIZE_PX = 512

/**
 * Serves thumbnail-sized requests from the preview that cameras embed in the EXIF data, so the
 * full image is not decoded for the thumbnail slider. It takes a request only when the embedded
 * preview is at least as large as the requested size; otherwise the next decoder handles it.
 */
internal class ThumbnailDecoder private constructor(
    private val thumbnail: Bitmap,
) : Decoder {
    override suspend fun decode(): DecodeResult = DecodeResult(thumbnail.asImage(), isSampled = true)

    class Factory : Decoder.Factory {
        override fun create(result: SourceFetchResult, options: Options, imageLoader: ImageLoader): Decoder? {
            val (width, height) = thumbnailSize(options.size) ?: return null
            val bitmap = runCatching {
                val exif = ExifInterface(result.source.source().peek().inputStream())
                exif.thumbnailBitmap?.let { rotated(it, exif.rotationDegrees, exif.isFlipped) }
            }.getOrNull() ?: return null
            if (bitmap.width < width || bitmap.height < height) {
                bitmap.recycle()
                return null
            }
            return ThumbnailDecoder(bitmap)
        }

        // The requested size when both sides are pixel sizes within the thumbnail limit.
        private fun thumbnailSize(size: Size): Pair<Int, Int>? {
            val width = size.width as? Dimension.Pixels ?: return null
            val height = size.height as? Dimension.Pixels ?: return null
            if (width.px > THUMBNAIL_MAX_SIZE_PX || height.px > THUMBNAIL_MAX_SIZE_PX) return null
            return width.px to height.px
        }

        // The embedded preview is stored unrotated, so the image's orientation is applied to it.
        private fun rotated(bitmap: Bitmap, degrees: Int, flipped: Boolean): Bitmap {
            if (degrees == 0 && !flipped) return bitmap
            val matrix = Matrix().apply {
                if (flipped) postScale(-1f, 1f)
                postRotate(degrees.toFloat())
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
}

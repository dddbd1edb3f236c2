/*
 * Decodes TIFF images for Coil. The factory accepts a source only when its first four bytes form a
 * TIFF header. Decode then reads the bounds and samples by the larger of the power-of-two factor
 * from the requested size and the one from the memory budget. It finally shrinks with filtering to
 * the exact target and recycles the intermediate bitmap when a scaled copy replaces it.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.media

import android.graphics.Bitmap
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.decode.ImageSource
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.size.Dimension
import coil3.size.Scale
import coil3.size.Size
import java.io.File
import kotlin.math.roundToInt
import okio.BufferedSource
import okio.ByteString.Companion.toByteString
import org.beyka.tiffbitmapfactory.TiffBitmapFactory

/** Décode les TIFF via TiffBitmapFactory, avec un sampleSize borné par la taille demandée
 * et par le budget mémoire disponible. */
internal class CoilTiffDecoder private constructor(
    private val source: ImageSource,
    private val options: Options,
) : Decoder {
    class Factory : Decoder.Factory {
        override fun create(result: SourceFetchResult, options: Options, imageLoader: ImageLoader): Decoder? {
            return if (result.source.source().isTiff()) CoilTiffDecoder(result.source, options) else null
        }

        private fun BufferedSource.isTiff(): Boolean {
            // TIFF headers start with II or MM for byte order, followed by the value 42 written in
            // that byte order.
            val little = byteArrayOf(0x49, 0x49, 0x2A, 0x00).toByteString()
            val big = byteArrayOf(0x4D, 0x4D, 0x00, 0x2A).toByteString()
            // Sources shorter than four bytes are rejected here instead of failing inside
            // rangeEquals.
            if (!request(4)) return false
            return rangeEquals(0, little) || rangeEquals(0, big)
        }
    }

    override suspend fun decode(): DecodeResult {
        val file = source.file().toFile()

        val bounds = TiffBitmapFactory.Options().apply {
            // This bounds-only pass fills outWidth and outHeight without allocating any pixels.
            inJustDecodeBounds = true
            inThrowException = true
        }
        TiffBitmapFactory.decodeFile(file, bounds)

        val width = bounds.outWidth
        val height = bounds.outHeight
        if (width <= 0 || height <= 0) error("Invalid TIFF bounds: ${width}${height}")

        val decodeOptions = TiffBitmapFactory.Options().apply {
            inThrowException = true
            inPreferredConfig = TiffBitmapFactory.ImageConfig.ARGB_8888
            // The larger divisor wins, so the result respects both the view size and the memory
            // budget. For example, 8000×6000 decoded for a 1000×1000 FIT request gives a size
            // factor of 8.
            inSampleSize = maxOf(
                requestedSampleSize(width, height),
                memorySampleSize(width, height, inAvailableMemory),
            )
        }

        val decoded = decodeFile(file, decodeOptions)
        val scaled = decoded.scaleToRequestedSize(options.size)
        // Only a replaced intermediate is recycled, because an unscaled bitmap is the same
        // instance that gets returned.
        if (scaled !== decoded && !decoded.isRecycled) decoded.recycle()

        // Any sampling or scaling away from the original bounds marks the result as sampled.
        return DecodeResult(scaled.asImage(), isSampled = scaled.width != width || scaled.height != height)
    }

    private fun decodeFile(
        file: File,
        decodeOptions: TiffBitmapFactory.Options,
    ): Bitmap = TiffBitmapFactory.decodeFile(file, decodeOptions) ?: error("TIFF decoder returned no bitmap")

    private fun requestedSampleSize(
        width: Int,
        height: Int,
    ): Int {
        val requestedSize = options.size
        if (requestedSize == Size.ORIGINAL) return 1

        // An undefined dimension falls back to the source extent, which gives a ratio of 1 on that
        // axis.
        val requestedWidth = requestedSize.width.let { if (it is Dimension.Pixels) it.px else width }.coerceAtLeast(1)
        val requestedHeight = requestedSize.height.let { if (it is Dimension.Pixels) it.px else height }.coerceAtLeast(1)
        val widthScale = width / requestedWidth
        val heightScale = height / requestedHeight

        // Rounding the integer ratio down to a power of two, for example 6 to 4, keeps sampling
        // from going below the target on that axis. A ratio of 0 becomes 1.
        val widthSampleSize = widthScale.takeHighestOneBit().coerceAtLeast(1)
        val heightSampleSize = heightScale.takeHighestOneBit().coerceAtLeast(1)
        return when (options.scale) {
            // FILL must cover both axes, so it takes the smaller factor. FIT only has to fit
            // inside the box, so it takes the larger one.
            Scale.FILL -> minOf(widthSampleSize, heightSampleSize)
            Scale.FIT -> maxOf(widthSampleSize, heightSampleSize)
        }
    }

    private fun Bitmap.scaleToRequestedSize(requestedSize: Size): Bitmap {
        if (requestedSize == Size.ORIGINAL) return this

        val targetWidth = requestedSize.width.let { if (it is Dimension.Pixels) it.px else width }
        val targetHeight = requestedSize.height.let { if (it is Dimension.Pixels) it.px else height }
        if (targetWidth <= 0 || targetHeight <= 0 || width <= 0 || height <= 0) return this

        val widthScale = targetWidth.toFloat() / width.toFloat()
        val heightScale = targetHeight.toFloat() / height.toFloat()
        val requestedScale =
            when (options.scale) {
                Scale.FILL -> maxOf(widthScale, heightScale)
                Scale.FIT -> minOf(widthScale, heightScale)
            }.coerceAtMost(1f)

        // For example, a 1000×750 bitmap with a 500×500 FIT target has scales 0.5 and 0.667. It
        // uses 0.5 and becomes 500×375.
        val scaledWidth = (width * requestedScale).roundToInt().coerceAtLeast(1)
        val scaledHeight = (height * requestedScale).roundToInt().coerceAtLeast(1)
        // Returning the same instance tells decode not to recycle it.
        if (scaledWidth == width && scaledHeight == height) return this

        return Bitmap.createScaledBitmap(this, scaledWidth, scaledHeight, true)
    }
}

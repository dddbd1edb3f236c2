/*
 * Decodes images from content URIs into Compose ImageBitmaps on Dispatchers.IO, trying
 * BitmapFactory first and falling back to Coil's singleton loader when BitmapFactory yields no
 * bitmap or no bounds. Each entry point starts with a bounds-only pass. It then reads the EXIF
 * orientation from a fresh stream. BitmapFactory results are rotated or flipped upright, and sizes
 * are swapped for the four quarter-turn orientations. Coil fallback results skip the EXIF step and
 * are reported with a sample size of 1.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntSize
import androidx.core.graphics.drawable.toBitmap
import androidx.exifinterface.media.ExifInterface
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.size.Size
import com.android.ilovepdf.ui.components.imageViewer.shared.media.memorySampleSize
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------- Decode ----------

internal suspend fun decodeBitmap(context: Context, uri: Uri): ImageBitmap? =
    withContext(Dispatchers.IO) {
        // Bounds-only pass fills outWidth and outHeight without allocating pixels; the returned
        // null is ignored.
        val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decodeWithBitmapFactory(context, uri, boundsOptions)

        val decodedOptions = BitmapFactory.Options().apply {
            inSampleSize = memorySampleSize(boundsOptions.outWidth, boundsOptions.outHeight)
        }
        val firstAttempt = decodeWithBitmapFactory(context, uri, decodedOptions)
        if (firstAttempt != null) {
            val orientation = readExifOrientation(context, uri)
            val oriented = applyExifTransform(firstAttempt, orientation)
            // applyExifTransform hands back the same instance for normal or unrecognised
            // orientations, so the identity check keeps the returned image from being recycled.
            if (oriented !== firstAttempt && !firstAttempt.isRecycled) firstAttempt.recycle()
            return@withContext oriented.asImageBitmap()
        }
        // Reached when BitmapFactory failed; the Coil bitmap is used as-is, with no EXIF
        // transform.
        decodeWithImageLoader(context, uri)?.asImageBitmap()
    }

internal suspend fun decodeImageBounds(context: Context, uri: Uri): IntSize? =
    withContext(Dispatchers.IO) {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decodeWithBitmapFactory(context, uri, options)
        // For example, 4000x3000 bounds with ORIENTATION_ROTATE_90 are reported as 3000x4000.
        if (options.outWidth > 0 && options.outHeight > 0) {
            val orientation = readExifOrientation(context, uri)
            return@withContext orientImageSize(
                IntSize(options.outWidth, options.outHeight),
                orientation,
            )
        }
        // Decodes the whole image at original size through Coil only to read its dimensions.
        val bitmap = decodeWithImageLoader(context, uri)
        bitmap?.let { IntSize(it.width, it.height) }
    }

internal suspend fun decodeSampledBitmap(
    context: Context,
    uri: Uri,
    requireSize: IntSize,
): DecodedBitmapResult =
    withContext(Dispatchers.IO) {
        val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decodeWithBitmapFactory(context, uri, boundsOptions)

        // Non-positive bounds mean BitmapFactory could not read the header, so sampling is skipped
        // and Coil decodes at full size.
        if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0) {
            val fallbackBitmap = decodeWithImageLoader(context, uri)
            if (fallbackBitmap != null) {
                return@withContext DecodedBitmapResult(fallbackBitmap.asImageBitmap(), 1)
            }
            throw IOException("Failed to decode image.")
        }

        val orientation = readExifOrientation(context, uri)
        val orientedSize = orientImageSize(
            IntSize(boundsOptions.outWidth, boundsOptions.outHeight),
            orientation,
        )
        // The sample size is chosen against the upright size, so requireSize is compared in
        // display orientation.
        val sampleSize = resolveInSampleSize(orientedSize, requireSize)

        // The bounds options object is reused and mutated for the real decode.
        val sampledOptions = boundsOptions.apply {
            inJustDecodeBounds = false
            inSampleSize = sampleSize
        }

        val sampledBitmap = decodeWithBitmapFactory(context, uri, sampledOptions)
        if (sampledBitmap != null) {
            val oriented = applyExifTransform(sampledBitmap, orientation)
            if (oriented !== sampledBitmap && !sampledBitmap.isRecycled) {
                sampledBitmap.recycle()
            }
            return@withContext DecodedBitmapResult(
                oriented.asImageBitmap(),
                sampleSize,
            )
        }

        val fallbackBitmap = decodeWithImageLoader(context, uri)
        if (fallbackBitmap != null) {
            return@withContext DecodedBitmapResult(fallbackBitmap.asImageBitmap(), 1)
        }
        throw IOException("Failed to decode stream.")
    }

private fun decodeWithBitmapFactory(
    context: Context,
    uri: Uri,
    options: BitmapFactory.Options,
): Bitmap? = runCatching {
    // A null stream or any thrown exception both yield null, which callers treat as a
    // BitmapFactory failure.
    context.contentResolver.openInputStream(uri)?.use { stream ->
        BitmapFactory.decodeStream(stream, Rect(), options)
    }
}.getOrNull()

// Fallback for sources BitmapFactory cannot read; decodes at original size through Coil.
private suspend fun decodeWithImageLoader(context: Context, uri: Uri): Bitmap? {
    val request = ImageRequest.Builder(context)
        .data(uri)
        .size(Size.ORIGINAL)
        .build()
    val result = SingletonImageLoader.get(context).execute(request)
    if (result !is SuccessResult) return null
    // The drawable is rasterised to a Bitmap at the size Coil produced, which is the original size
    // requested above.
    return result.image.asDrawable(context.resources).toBitmap()
}

private fun readExifOrientation(context: Context, uri: Uri): Int =
    runCatching {
        // A new stream is opened because earlier decodes consumed theirs; a missing tag, null
        // stream or read error all give ORIENTATION_NORMAL.
        context.contentResolver.openInputStream(uri)?.use { stream ->
            ExifInterface(stream).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL,
            )
        } ?: ExifInterface.ORIENTATION_NORMAL
    }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)

// Largest power of two that keeps both halved sides at or above the required size.
internal fun resolveInSampleSize(imageSize: IntSize, requireSize: IntSize): Int {
    // Zero or negative required sides are treated as 1, keeping the loop's comparisons meaningful.
    val requiredWidth = requireSize.width.coerceAtLeast(1)
    val requiredHeight = requireSize.height.coerceAtLeast(1)
    val imageWidth = imageSize.width
    val imageHeight = imageSize.height

    var inSampleSize = 1
    if (imageHeight > requiredHeight || imageWidth > requiredWidth) {
        val halfHeight = imageHeight / 2
        val halfWidth = imageWidth / 2
        // Example: a 4000x3000 image with 1000x1000 required gives halves 2000x1500. At 1, both
        // halves are at least 1000, so the size doubles to 2. At 2, 1500/2 is 750, below 1000, so
        // the loop stops and the result is 2, a 2000x1500 decode.
        while (halfHeight / inSampleSize >= requiredHeight && halfWidth / inSampleSize >= requiredWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

internal fun applyExifTransform(bitmap: Bitmap, orientation: Int): Bitmap {
    val matrix = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
        // Transpose is a 90-degree rotation followed by a horizontal mirror; transverse below does
        // the same with 270 degrees.
        ExifInterface.ORIENTATION_TRANSPOSE -> {
            matrix.postRotate(90f)
            matrix.postScale(-1f, 1f)
        }
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_TRANSVERSE -> {
            matrix.postRotate(270f)
            matrix.postScale(-1f, 1f)
        }
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        else -> return bitmap
    }
    // createBitmap applies the matrix with filtering and places the transformed pixels at
    // non-negative coordinates, so rotations about the origin still produce a full bitmap.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

internal fun orientImageSize(size: IntSize, orientation: Int): IntSize =
    when (orientation) {
        // Only these four orientations turn the image a quarter, so only they exchange width and
        // height.
        ExifInterface.ORIENTATION_TRANSPOSE,
        ExifInterface.ORIENTATION_ROTATE_90,
        ExifInterface.ORIENTATION_TRANSVERSE,
        ExifInterface.ORIENTATION_ROTATE_270 -> IntSize(size.height, size.width)
        else -> size
    }

/*
 * Bitmap helpers for the image editor: resizing to a thumbnail or within bounds, rotating, and
 * rendering one preview per filter through a shared GPUImage. The resize helpers return the same
 * bitmap instance when no change is needed, so callers cannot assume they got a new copy.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilterCatalog
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilterSpec
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlin.math.min

private const val FILTER_THUMBNAIL_SIZE = 200

/**
 * Scales [this] bitmap to a thumbnail whose longer side matches the target size.
 *
 * Preserves the source aspect ratio.
 */
fun Bitmap.toFilterThumbnail(
    targetWidth: Int = FILTER_THUMBNAIL_SIZE,
    targetHeight: Int = FILTER_THUMBNAIL_SIZE,
): Bitmap {
    // A non-positive dimension would make the ratio undefined, so the bitmap is returned as is.
    if (width <= 0 || height <= 0) return this
    val srcRatio = width.toFloat() / height.toFloat()
    // The longer side takes the target and the other follows the ratio, kept at least 1: with
    // defaults 400x200 gives 200x100 and 200x400 gives 100x200; smaller sources are enlarged as
    // well.
    val (w, h) = if (width >= height) {
        targetWidth to (targetWidth / srcRatio).toInt().coerceAtLeast(1)
    } else {
        (targetHeight * srcRatio).toInt().coerceAtLeast(1) to targetHeight
    }
    return if (width != w || height != h) {
        Bitmap.createScaledBitmap(this, w, h, true)
    } else {
        this
    }
}

/**
 * Runs a stateful [GPUImage] through every GPU-backed filter in [ImageFilterCatalog] and collects
 * the resulting previews.
 *
 * Note: the passed [GPUImage] is reused (its filter is swapped in between) — callers should not
 * rely on its state after this call.
 */
fun GPUImage.mapToImageFilters(): List<ImageFilter> {
    // Results begin with the unfiltered preview and then follow catalog order; a filter whose
    // bitmap comes back null is left out, so the list can be shorter than the catalog plus one.
    val results = mutableListOf<ImageFilter>()
    // Unfiltered baseline preview.
    setFilter(GPUImageFilter())
    getBitmapWithFilterApplied()?.let { results.add(ImageFilter.None(preview = it)) }

    ImageFilterCatalog.gpuFilters.forEach { spec: ImageFilterSpec ->
        setFilter(spec.createFilter())
        getBitmapWithFilterApplied()?.let { bmp ->
            results.add(
                ImageFilter.Gpu(
                    key = spec.key,
                    name = spec.name,
                    preview = bmp,
                ),
            )
        }
    }
    return results
}

fun Bitmap.scaleDown(maxSize: Int): Bitmap {
    val width = this.width
    val height = this.height

    // Only shrinks: a bitmap within maxSize on both sides is returned unchanged.
    if (width <= maxSize && height <= maxSize) {
        return this
    }

    val ratio = width.toFloat() / height.toFloat()

    val newWidth: Int
    val newHeight: Int

    // The longer side becomes maxSize: 4000x3000 with maxSize 1000 gives 1000x750; a square goes
    // to the else branch and becomes maxSize on both sides.
    if (width > height) {
        newWidth = maxSize
        newHeight = (maxSize / ratio).toInt()
    } else {
        newHeight = maxSize
        newWidth = (maxSize * ratio).toInt()
    }

    return Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
}

fun Bitmap.scaleToFit(maxWidth: Int, maxHeight: Int): Bitmap {
    val srcWidth = width
    val srcHeight = height

    if (srcWidth <= maxWidth && srcHeight <= maxHeight) {
        return this
    }

    // The smaller ratio makes both sides fit: 3000x1000 into 1200x800 gives ratios 0.4 and 0.8, so
    // 0.4 and a 1200x400 result.
    val scaleRatio =
        min(maxWidth.toFloat() / srcWidth.toFloat(), maxHeight.toFloat() / srcHeight.toFloat())

    val targetWidth = (srcWidth * scaleRatio).toInt().coerceAtLeast(1)
    val targetHeight = (srcHeight * scaleRatio).toInt().coerceAtLeast(1)

    return Bitmap.createScaledBitmap(this, targetWidth, targetHeight, true)
}

fun Bitmap.rotate(degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    // With a rotation matrix the new bitmap takes the size of the rotated bounds, so 90 degrees
    // swaps width and height.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

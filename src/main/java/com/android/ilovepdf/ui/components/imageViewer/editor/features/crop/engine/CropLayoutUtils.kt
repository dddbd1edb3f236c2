/*
 * Computes the crop editor's preview geometry. The bitmap is fitted and centred inside the content
 * bounds, a starting crop frame is centred on that image rect, and the pixel minimum from
 * resolveCropPixelLimit is scaled into preview units. When the image rect changes,
 * preserveCropFrameInImageBounds moves an existing frame by keeping each edge's 0..1 fraction of
 * the old bounds.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropFrameSpec
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.resolveCropPixelLimit

/**
 * Keeps the bitmap's aspect ratio, fills one axis of contentBounds and centres it on the other
 * axis. For example, a 4000x3000 bitmap in 1000x1000 bounds at the origin becomes 1000x750 with
 * its top at 125.
 */
fun calculateImagePosition(
    bitmap: ImageBitmap,
    contentBounds: Rect,
): Rect {
    val imageSize = calculateImageSize(
        sourceImageSize = Size(bitmap.width.toFloat(), bitmap.height.toFloat()),
        canvasSize = contentBounds.size,
    )
    return calculateCenteredRect(contentBounds, imageSize)
}

private fun calculateCenteredRect(
    contentBounds: Rect,
    imageSize: Size,
): Rect {
    val offsetX = contentBounds.left + (contentBounds.width - imageSize.width) / 2f
    val offsetY = contentBounds.top + (contentBounds.height - imageSize.height) / 2f
    return Rect(Offset(offsetX, offsetY), imageSize)
}

fun calculateFrameRect(
    imageRect: Rect,
    cropFrameSpec: CropFrameSpec?,
    sourceImageSize: IntSize? = null,
): Rect {
    val minimumCropSize = calculateMinimumCropFrameSize(imageRect, sourceImageSize)
    // With no spec, the frame covers the whole image rect. Otherwise aspectRatio is height divided
    // by width, so a 1000x750 image with ratio 1 gives bestWidth 750 and an 80% frame of 600x600.
    val targetSize = when (cropFrameSpec) {
        null -> imageRect.size
        else -> {
            val aspectRatio = cropFrameSpec.aspectRatio
            val maxWidthByHeight = imageRect.height / aspectRatio
            val bestWidth = minOf(imageRect.width, maxWidthByHeight)
            val defaultRatio = 0.80f
            val minimumWidthForAspect = maxOf(
                minimumCropSize.width,
                minimumCropSize.height / aspectRatio,
            )
            // coerceIn throws when its minimum exceeds its maximum, so the minimum is capped at
            // bestWidth. When the image is too small for the minimum crop, the frame simply takes
            // bestWidth.
            val safeMinimum = minimumWidthForAspect.coerceAtMost(bestWidth)
            val preferredWidth = bestWidth * defaultRatio
            val adjustedWidth = preferredWidth.coerceIn(minimumValue = safeMinimum, maximumValue = bestWidth)
            Size(adjustedWidth, adjustedWidth * aspectRatio)
        }
    }

    val outputOffsetX = imageRect.center.x - (targetSize.width / 2f)
    val outputOffsetY = imageRect.center.y - (targetSize.height / 2f)

    return Rect(Offset(outputOffsetX, outputOffsetY), targetSize)
}

// Scales the minimum crop size, given in source image pixels, into the preview's coordinate space.
fun calculateMinimumCropFrameSize(
    imageRect: Rect,
    sourceImageSize: IntSize?,
): Size {
    // Size.Zero means no minimum. It is returned for a missing or non-positive source size, or
    // when no limit resolves; otherwise a 4000 px wide source drawn 1000 wide turns a 400 px
    // minimum into 100.
    if (sourceImageSize == null || sourceImageSize.width <= 0 || sourceImageSize.height <= 0) {
        return Size.Zero
    }

    val pixelLimit = resolveCropPixelLimit(
        width = sourceImageSize.width,
        height = sourceImageSize.height,
    ) ?: return Size.Zero
    val minimumPreviewWidth =
        imageRect.width * (pixelLimit.minCropSize.width.toFloat() / sourceImageSize.width)
    val minimumPreviewHeight =
        imageRect.height * (pixelLimit.minCropSize.height.toFloat() / sourceImageSize.height)

    return Size(minimumPreviewWidth, minimumPreviewHeight)
}

fun preserveCropFrameInImageBounds(
    frameRect: Rect,
    previousImageBounds: Rect,
    nextImageBounds: Rect,
): Rect {
    if (
        !frameRect.hasArea() ||
        !previousImageBounds.hasArea() ||
        !nextImageBounds.hasArea()
    ) {
        return frameRect
    }

    // Each edge becomes a clamped 0..1 fraction of the old bounds. A left edge at 250 in old
    // bounds 0..1000 is 0.25, which lands at 225 in new bounds starting at 100 with width 500.
    val left = frameRect.left.relativeTo(previousImageBounds.left, previousImageBounds.width)
    val top = frameRect.top.relativeTo(previousImageBounds.top, previousImageBounds.height)
    val right = frameRect.right.relativeTo(previousImageBounds.left, previousImageBounds.width)
    val bottom = frameRect.bottom.relativeTo(previousImageBounds.top, previousImageBounds.height)

    return Rect(
        left = nextImageBounds.left + nextImageBounds.width * left,
        top = nextImageBounds.top + nextImageBounds.height * top,
        right = nextImageBounds.left + nextImageBounds.width * right,
        bottom = nextImageBounds.top + nextImageBounds.height * bottom,
    )
}

fun Size.toInsetRect(
    horizontalInset: Float,
    verticalInset: Float,
): Rect {
    // Insets are clamped to half the size, and right/bottom never cross left/top. So an inset of
    // 70 on width 100 gives a zero-width rect at 50.
    val left = horizontalInset.coerceAtLeast(0f).coerceAtMost(width / 2f)
    val top = verticalInset.coerceAtLeast(0f).coerceAtMost(height / 2f)
    val right = (width - horizontalInset).coerceAtLeast(left)
    val bottom = (height - verticalInset).coerceAtLeast(top)
    return Rect(left = left, top = top, right = right, bottom = bottom)
}

private fun Float.relativeTo(origin: Float, size: Float): Float {
    return ((this - origin) / size).coerceIn(0f, 1f)
}

private fun calculateImageSize(
    sourceImageSize: Size,
    canvasSize: Size,
): Size {
    val scaledHeight = (canvasSize.width * sourceImageSize.height) / sourceImageSize.width
    val initialSize = Size(canvasSize.width, scaledHeight)

    return if (initialSize.height > canvasSize.height) {
        val scale = canvasSize.height / initialSize.height
        Size(initialSize.width * scale, initialSize.height * scale)
    } else {
        initialSize
    }
}

fun Rect.hasArea(): Boolean = width > 0f && height > 0f

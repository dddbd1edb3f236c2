package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.math.cos
import kotlin.math.sin

/**
 * Maps rectangles from the image box (the unscaled, unrotated box of [imageSize] whose top-left
 * sits at [imageBoxOrigin] in the viewport) to viewport coordinates. The box is flipped, rotated
 * and scaled about its centre, the same as the graphicsLayer that draws the image.
 */
data class DrawViewportProjection(
    val imageSize: Size,
    val containerSize: Size,
    val imageBoxOrigin: Offset,
    val scale: Float,
    val rotationDegrees: Float,
    val isHorizontallyFlipped: Boolean,
    val isVerticallyFlipped: Boolean,
) {
    /** Size of the image box, the coordinate space of the drawn objects. */
    val imageContainerSize: Size get() = imageSize

    /** Size of the viewport the toolbars are placed in. */
    val viewportSize: Size get() = containerSize

    /** Bounding box in the viewport of [rect] after the image box's transform. */
    fun project(rect: ViewportRect): ViewportRect {
        val corners = listOf(
            projectPoint(rect.left, rect.top),
            projectPoint(rect.right, rect.top),
            projectPoint(rect.right, rect.bottom),
            projectPoint(rect.left, rect.bottom),
        )
        return ViewportRect(
            left = corners.minOf { it.x },
            top = corners.minOf { it.y },
            right = corners.maxOf { it.x },
            bottom = corners.maxOf { it.y },
        )
    }

    private fun projectPoint(x: Float, y: Float): Offset {
        val centerX = imageSize.width / 2f
        val centerY = imageSize.height / 2f
        val dx = (x - centerX) * (if (isHorizontallyFlipped) -1f else 1f)
        val dy = (y - centerY) * (if (isVerticallyFlipped) -1f else 1f)
        val radians = Math.toRadians(rotationDegrees.toDouble())
        val cosA = cos(radians).toFloat()
        val sinA = sin(radians).toFloat()
        return Offset(
            x = imageBoxOrigin.x + centerX + (dx * cosA - dy * sinA) * scale,
            y = imageBoxOrigin.y + centerY + (dx * sinA + dy * cosA) * scale,
        )
    }
}

/*
 * Hit-tests a tap against the crop frame and returns which corner, side or interior was touched,
 * or null when the tap falls outside all zones.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropTouchTarget

/**
 * The order of checks decides overlaps. Corner squares with half-side tolerance are tested first,
 * side strips stop tolerance short of each corner, and the interior comes last; with a frame of
 * 100..300 and tolerance 20, (110,110) is TOP_LEFT and (105,200) is LEFT.
 */
fun detectTouchRegion(tapPosition: Offset, frameRect: Rect, tolerance: Float): CropTouchTarget? {
    if (touchBounds(frameRect.topLeft, tolerance).contains(tapPosition)) return CropTouchTarget.Corner.TOP_LEFT
    if (touchBounds(frameRect.topRight, tolerance).contains(tapPosition)) return CropTouchTarget.Corner.TOP_RIGHT
    if (touchBounds(frameRect.bottomLeft, tolerance).contains(tapPosition)) return CropTouchTarget.Corner.BOTTOM_LEFT
    if (touchBounds(frameRect.bottomRight, tolerance).contains(tapPosition)) return CropTouchTarget.Corner.BOTTOM_RIGHT

    val leftEdge = Rect(
        left = frameRect.left - tolerance,
        top = frameRect.top + tolerance,
        right = frameRect.left + tolerance,
        bottom = frameRect.bottom - tolerance,
    )
    val rightEdge = Rect(
        left = frameRect.right - tolerance,
        top = frameRect.top + tolerance,
        right = frameRect.right + tolerance,
        bottom = frameRect.bottom - tolerance,
    )
    val topEdge = Rect(
        left = frameRect.left + tolerance,
        top = frameRect.top - tolerance,
        right = frameRect.right - tolerance,
        bottom = frameRect.top + tolerance,
    )
    val bottomEdge = Rect(
        left = frameRect.left + tolerance,
        top = frameRect.bottom - tolerance,
        right = frameRect.right - tolerance,
        bottom = frameRect.bottom + tolerance,
    )

    // Taps up to tolerance outside the frame still hit a side, but only points inside the frame
    // count as InsideFrame.
    return when {
        leftEdge.contains(tapPosition) -> CropTouchTarget.Side.LEFT
        rightEdge.contains(tapPosition) -> CropTouchTarget.Side.RIGHT
        topEdge.contains(tapPosition) -> CropTouchTarget.Side.TOP
        bottomEdge.contains(tapPosition) -> CropTouchTarget.Side.BOTTOM
        frameRect.contains(tapPosition) -> CropTouchTarget.InsideFrame
        else -> null
    }
}

/**
 * Rect(center, radius) builds a square with sides of 2 * radius around the point.
 */
private fun touchBounds(center: Offset, radius: Float): Rect {
    return Rect(center = center, radius = radius)
}

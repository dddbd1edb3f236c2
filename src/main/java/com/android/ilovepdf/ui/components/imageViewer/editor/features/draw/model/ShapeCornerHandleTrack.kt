package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

import androidx.compose.ui.geometry.Offset

// Distance track for one corner handle: the handle sits on the ray from [vertex] along [direction],
// between [minDistancePx] and [maxDistancePx].
data class ShapeCornerHandleTrack(
    val vertex: Offset,
    val direction: Offset,
    val minDistancePx: Float,
    val maxDistancePx: Float
) {
    /**
     * Span is floored at 1 px so fractionFor never divides by zero when min >= max.
     */
    private val spanPx: Float
        get() = (maxDistancePx - minDistancePx).coerceAtLeast(1f)

    fun distanceFor(fraction: Float): Float =
        minDistancePx + fraction.coerceIn(0f, 1f) * spanPx

    fun fractionFor(distancePx: Float): Float =
        ((distancePx - minDistancePx) / spanPx).coerceIn(0f, 1f)

    fun handleOffsetFor(fraction: Float): Offset =
        vertex + direction * distanceFor(fraction)

    /**
     * Dot product, which equals pixel travel along the track only when direction has unit length.
     */
    fun travelAlong(deltaPx: Offset): Float =
        deltaPx.x * direction.x + deltaPx.y * direction.y

    fun coerceDistance(distancePx: Float): Float =
        distancePx.coerceIn(minDistancePx, maxDistancePx)
}

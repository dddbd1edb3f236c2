/*
 * Turns horizontal finger movement into whole-number adjustment values. It provides a start test,
 * a pixel-to-value conversion that respects right-to-left layouts, rounding with clamping, and
 * consumption of moved pointer changes.
 */
@file:JvmName("EditAdjustmentDragKt")

package com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

private const val ADJUSTMENT_DRAG_TOUCH_SLOP_MULTIPLIER = 1.2f
private const val ADJUSTMENT_DRAG_PIXELS_PER_STEP = 8f
private const val ADJUSTMENT_DRAG_MAX_VERTICAL_DRIFT_RATIO = 0.8f

// A drag starts only when it is clearly horizontal and beyond the enlarged touch slop.
internal fun shouldStartAdjustmentDrag(
    totalPan: Offset,
    touchSlop: Float,
): Boolean {
    // Example: with a touchSlop of 10, the horizontal pan must exceed 12. Then x = 20 allows a
    // vertical drift of up to 16.
    val axis = kotlin.math.abs(totalPan.x)
    return axis > touchSlop * ADJUSTMENT_DRAG_TOUCH_SLOP_MULTIPLIER &&
        kotlin.math.abs(totalPan.y) <= axis * ADJUSTMENT_DRAG_MAX_VERTICAL_DRIFT_RATIO
}

internal fun Float.toAdjustmentDelta(layoutDirection: LayoutDirection): Float {
    // In RTL layouts a rightward drag lowers the value. Every 8 px is one unit, so a 24 px drag
    // changes the value by 3.
    val directionSign = if (layoutDirection == LayoutDirection.Rtl) -1f else 1f
    return (this * directionSign) / ADJUSTMENT_DRAG_PIXELS_PER_STEP
}

internal fun Float.toSteppedValue(config: EditAdjustmentDragConfig): Float {
    return roundToInt().toFloat().coerceIn(config.minValue, config.maxValue)
}

internal fun consumePositionChanges(event: PointerEvent) {
    event.changes.forEach { change ->
        if (change.positionChanged()) {
            change.consume()
        }
    }
}

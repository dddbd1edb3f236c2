/*
 * Tracks, as Compose state, how many pixels of a collapsible panel are shown. Layout reports the
 * measured height through updateMeasuredHeight, scrolling moves the shown height through scrollBy,
 * and hide and show jump to either end.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class CollapsibleFiltersState(
    initiallyVisible: Boolean
) {
    var isVisible by mutableStateOf(initiallyVisible)
        private set

    private var measuredHeightPx by mutableStateOf(0f)

    internal var visibleHeightPx by mutableStateOf(0f)
        private set

    internal fun updateMeasuredHeight(heightPx: Int) {
        val newHeightPx = heightPx.toFloat()
        if (newHeightPx == measuredHeightPx) {
            return
        }

        // Keeps the shown fraction across a remeasure: 50 of 200 shown, then 300 measured, gives
        // 150. Before any measurement, the start comes from isVisible.
        val visibleFraction = when {
            measuredHeightPx > 0f -> visibleHeightPx / measuredHeightPx
            isVisible -> 1f
            else -> 0f
        }.coerceIn(0f, 1f)

        measuredHeightPx = newHeightPx
        visibleHeightPx = measuredHeightPx * visibleFraction
        isVisible = visibleHeightPx > 0f
    }

    /**
     * Returns only the consumed delta: 180 of 200 shown plus 50 clamps to 200 and returns 20.
     */
    internal fun scrollBy(deltaY: Float): Float {
        if (measuredHeightPx <= 0f || deltaY == 0f) {
            return 0f
        }

        val previousVisibleHeight = visibleHeightPx
        visibleHeightPx = (visibleHeightPx + deltaY).coerceIn(0f, measuredHeightPx)
        isVisible = visibleHeightPx > 0f

        return visibleHeightPx - previousVisibleHeight
    }

    internal fun hide() {
        visibleHeightPx = 0f
        isVisible = false
    }

    internal fun show() {
        visibleHeightPx = measuredHeightPx
        isVisible = true
    }
}

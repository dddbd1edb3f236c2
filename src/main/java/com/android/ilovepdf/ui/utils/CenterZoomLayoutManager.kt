/*
 * Scales each visible child of a linear list by its distance from the list's middle. The scaling
 * runs again after every layout pass and after each horizontal scroll, so sizes follow the moving
 * items. The scale falls linearly to 0.85 at SHRINK_DISTANCE of the width and stays there beyond
 * it.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * A horizontal LinearLayoutManager that shows the item in the middle at full size and shrinks the
 * others the farther they are from the middle, down to 1 - SHRINK_AMOUNT.
 */
class CenterZoomLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        if (orientation == HORIZONTAL) scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val midpoint = width / 2f
        val shrinkDistance = SHRINK_DISTANCE * width
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
            // Example: width 1000 gives midpoint 500 and shrinkDistance 900; a child centred at 50
            // is 450 away, so its scale is 1 - 0.15 * 450 / 900 = 0.925.
            val distance = min(shrinkDistance, abs(midpoint - childMidpoint))
            val scale = 1f - SHRINK_AMOUNT * distance / shrinkDistance
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    companion object {
        private const val SHRINK_AMOUNT = 0.15f
        private const val SHRINK_DISTANCE = 0.9f
    }
}

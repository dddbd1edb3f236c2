/*
 * Scroll listener that acts when the scroll state becomes allowedScrollState. It checks each
 * visible position and passes the one whose view centre is nearest half the display width to
 * MiddleItemCallback.scrollFinished.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * When scrolling reaches allowedScrollState (0 is idle), reports the adapter position of the item
 * whose centre is nearest the middle of the screen.
 */
class MiddleItemFinder(
    private val context: Context,
    private val layoutManager: LinearLayoutManager,
    private val callback: MiddleItemCallback,
    private val allowedScrollState: Int
) : RecyclerView.OnScrollListener() {

    interface MiddleItemCallback {
        fun scrollFinished(middleElement: Int)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != allowedScrollState) return
        // Uses the display width, not the RecyclerView's width, so the result matches the list's
        // centre only when the list spans the screen.
        val screenMiddle = context.resources.displayMetrics.widthPixels / 2f
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        val middle = (first..last).minByOrNull { position ->
            val view = layoutManager.findViewByPosition(position) ?: return@minByOrNull Float.MAX_VALUE
            // A visible position with no view scores Float.MAX_VALUE, so a position that has a
            // view wins over it.
            abs((view.left + view.right) / 2f - screenMiddle)
        } ?: return
        callback.scrollFinished(middle)
    }
}

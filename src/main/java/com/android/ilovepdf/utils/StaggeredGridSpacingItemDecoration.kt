/*
 * Splits horizontal spacing so that every column gets the same share, and adds top spacing only
 * for the first row.
 */
package com.android.ilovepdf.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even spacing in a staggered grid: [spacing] between columns and rows and at the outer edges.
 */
class StaggeredGridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val column = params?.spanIndex ?: 0
        // With spacing 12 and 3 spans, columns get left/right of 12/4, 8/8 and 4/12, so each pair
        // of neighbours adds up to 12.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.bottom = spacing
        // Only the first spanCount adapter positions get top spacing, and every item gets bottom
        // spacing, so rows sit one spacing apart.
        if (parent.getChildAdapterPosition(view) < spanCount) outRect.top = spacing
    }
}

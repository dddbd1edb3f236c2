package com.android.ilovepdf.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal carousel: the first item gets the wide gap on its left, the last one on
 * its right, and every item half a gap on the inner sides. The mirror of
 * [ReverseCarouselItemDecoration].
 */
class CarouselItemDecoration(private val spaceHeight: Int, private val topBottomSpace: Int? = spaceHeight) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val smallSpace = spaceHeight.div(2)
        val topBottomOffset = if (topBottomSpace != spaceHeight) topBottomSpace!!.div(2) else spaceHeight
        outRect.top = topBottomOffset
        outRect.bottom = topBottomOffset
        when (parent.getChildAdapterPosition(view)) {
            0 -> {
                outRect.left = spaceHeight.times(2)
                outRect.right = if (state.itemCount == 1) spaceHeight.times(2) else smallSpace
            }
            state.itemCount - 1 -> {
                outRect.left = smallSpace
                outRect.right = spaceHeight.times(2)
            }
            else -> {
                outRect.left = smallSpace
                outRect.right = smallSpace
            }
        }
    }
}

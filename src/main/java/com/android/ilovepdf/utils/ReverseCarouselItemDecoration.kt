/*
 * Gives each RecyclerView item equal top and bottom insets and half-size side gaps, and widens one
 * side of the two end items to twice spaceHeight.
 */
package com.android.ilovepdf.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ReverseCarouselItemDecoration(private val spaceHeight: Int, private val topBottomSpace: Int? = spaceHeight) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val smallSpace = spaceHeight.div(2)
        // When topBottomSpace differs from spaceHeight, half of it is used; otherwise the full
        // spaceHeight is used. With spaceHeight 16, the default gives 16 and a topBottomSpace of
        // 10 gives 5, while a null topBottomSpace throws.
        val topBottomOffset = if (topBottomSpace != spaceHeight) topBottomSpace!!.div(2) else spaceHeight
        // The last item gets the wide gap on its left, the first one on its right
        when (parent.getChildAdapterPosition(view)) {
            // With a single item, position 0 is also itemCount - 1, so this branch wins.
            state.itemCount - 1 -> {
                outRect.apply {
                    top = topBottomOffset
                    left = spaceHeight.times(2)
                    right = smallSpace
                    bottom = topBottomOffset
                }
            }

            0 -> {
                outRect.apply {
                    top = topBottomOffset
                    left = smallSpace
                    right = spaceHeight.times(2)
                    bottom = topBottomOffset
                }
            }

            else -> {
                outRect.apply {
                    top = topBottomOffset
                    left = smallSpace
                    right = smallSpace
                    bottom = topBottomOffset
                }
            }
        }
    }
}

/*
 * Reduces four-sided pixel padding to the two edges along the scroll axis, leading and trailing,
 * and swaps them when the layout is reversed.
 */
package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.foundation.gestures.Orientation

internal data class CollectionScrollPadding(
    val start: Float,
    val end: Float,
) {
    companion object {
        fun fromAbsolutePixelPadding(
            orientation: Orientation,
            padding: AbsolutePixelPadding,
            reverseLayout: Boolean,
        ): CollectionScrollPadding {
            val scrollPadding =
                when (orientation) {
                    // Vertical scrolling keeps top and bottom, and horizontal scrolling keeps
                    // start and end, so the cross-axis padding is dropped.
                    Orientation.Vertical -> {
                        CollectionScrollPadding(padding.top, padding.bottom)
                    }

                    Orientation.Horizontal -> {
                        CollectionScrollPadding(padding.start, padding.end)
                    }
                }
            // For example, top 10f and bottom 30f with a reversed layout give start = 30f and end
            // = 10f.
            return if (reverseLayout) {
                CollectionScrollPadding(scrollPadding.end, scrollPadding.start)
            } else {
                scrollPadding
            }
        }

        val Zero = CollectionScrollPadding(0f, 0f)
    }
}

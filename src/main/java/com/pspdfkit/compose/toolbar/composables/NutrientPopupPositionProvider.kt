package com.pspdfkit.compose.toolbar.composables

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/** Positions popups below their anchor; if there is not enough room there, 'opens' upward. */
internal class NutrientPopupPositionProvider(private val offset: IntOffset) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Horizontal position: align with the anchor's start edge
        val xPos =
            if (layoutDirection == LayoutDirection.Ltr) {
                anchorBounds.left + offset.x
            } else {
                // In RTL the popup's right edge aligns with the anchor's, and offset.x pushes it
                // inward, e.g. right 500, width 200, offset 10 gives x 290.
                anchorBounds.right - popupContentSize.width - offset.x
            }
        // Prevent the popup from overflowing horizontally off-screen
        val xPosClamped = xPos.coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0))

        // Space left below the anchor once the gap is added, e.g. window 1000, bottom 700,
        // offset.y 8 gives 292, so a 300-tall popup flips.
        val bottomSpace = windowSize.height - (anchorBounds.bottom + offset.y)
        val fitsWithoutFlip = popupContentSize.height <= bottomSpace
        val fitsWithFlip = (anchorBounds.top - popupContentSize.height) >= 0

        // Vertical position: prefer below the anchor if there's enough space;
        // otherwise flip above. If neither has enough space, keep it below.
        val yPosClamped =
            when {
                // coerceAtLeast(0) keeps the range valid when the popup is taller than the window,
                // pinning it to the top.
                fitsWithoutFlip -> {
                    (anchorBounds.bottom + offset.y).coerceIn(
                        0,
                        (windowSize.height - popupContentSize.height).coerceAtLeast(0),
                    )
                }
                // Above the anchor the offset is subtracted so the gap mirrors the one used below,
                // e.g. top 800, height 300, offset.y 8 gives 492.
                fitsWithFlip -> {
                    (anchorBounds.top - popupContentSize.height - offset.y).coerceIn(
                        0,
                        (windowSize.height - popupContentSize.height).coerceAtLeast(0),
                    )
                }
                else -> {
                    (anchorBounds.bottom + offset.y).coerceIn(
                        0,
                        (windowSize.height - popupContentSize.height).coerceAtLeast(0),
                    )
                }
            }

        return IntOffset(xPosClamped, yPosClamped)
    }
}

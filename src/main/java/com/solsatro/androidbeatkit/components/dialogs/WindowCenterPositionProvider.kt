/*
 * Places popups in the center of the window and ignores the anchor bounds and the layout
 * direction.
 */
package com.solsatro.androidbeatkit.components.dialogs

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Centers the popup content in the window.
 */
internal object WindowCenterPositionProvider : PopupPositionProvider {
    /**
     * Each axis gets half of the leftover space. A 1080x2400 window with 600x800 content gives
     * (240, 800). Content larger than the window gives a negative offset.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset(
        x = (windowSize.width - popupContentSize.width) / 2,
        y = (windowSize.height - popupContentSize.height) / 2,
    )
}

/*
 * Immutable toolbar layout settings; the defaults give a visible, untitled, 56 dp bar at the top.
 */
package com.pspdfkit.compose.toolbar.state

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Visual/layout properties of the toolbar.
 */
data class ToolbarFrame(
    val isVisible: Boolean = true,
    val height: Dp = 56.dp,
    val position: ToolbarPosition = ToolbarPosition.Top,
    val title: String? = null,
) {
    companion object {
        /**
         * Equal to ToolbarFrame() with every default.
         */
        val Default = ToolbarFrame()
    }
}

package com.pspdfkit.compose.toolbar.state

/**
 * State of a toolbar item.
 *
 * @param isEnabled Whether the item is enabled and clickable.
 * @param isSelected Whether the item is in a selected state (for toggle buttons).
 * @param isVisible Whether the item is visible in the toolbar.
 */
data class ToolbarItemState(
    val isEnabled: Boolean = true,
    val isSelected: Boolean = false,
    val isVisible: Boolean = true,
) {
    companion object {
        /**
         * Enabled, not selected and visible. Any state built with no arguments is equal to this
         * one.
         */
        val Default = ToolbarItemState()
    }
}

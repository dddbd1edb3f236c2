/*
 * Closed set of toolbar events; because the interface is sealed, a when over them can be
 * exhaustive without an else branch.
 */
package com.pspdfkit.compose.toolbar.state

/**
 * Common actions emitted by the toolbar.
 */
sealed interface ToolbarAction {
    data object NavigationClicked : ToolbarAction
    /**
     * Carries the resulting expanded state rather than a bare toggle.
     */
    data class OverflowToggled(val expanded: Boolean) : ToolbarAction
    data class ItemClicked(val id: Int) : ToolbarAction
    data class ItemLongClicked(val id: Int) : ToolbarAction
    data class SubmenuChildClicked(val parentId: Int, val childId: Int) : ToolbarAction
    data class PositionRequested(val position: ToolbarPosition) : ToolbarAction
}

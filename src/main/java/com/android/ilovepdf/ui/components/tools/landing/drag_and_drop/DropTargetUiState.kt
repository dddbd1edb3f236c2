/*
 * Holds whether a drop target can take an item and whether it is hovered.
 */
package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

data class DropTargetUiState(
    val isAvailable: Boolean,
    val isHovered: Boolean
)

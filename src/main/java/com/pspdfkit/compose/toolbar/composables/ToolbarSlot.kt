/*
 * Identifies the three layout slots: items, overflow probe, overflow menu.
 */
package com.pspdfkit.compose.toolbar.composables

internal enum class ToolbarSlot {
    Items,
    OverflowProbe,
    OverflowMenu,
}

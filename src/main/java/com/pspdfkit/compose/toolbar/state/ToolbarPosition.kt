package com.pspdfkit.compose.toolbar.state

/**
 * Position of the toolbar on screen.
 */
enum class ToolbarPosition {
    /** Toolbar displayed at the top of the screen */
    Top,
    /** Toolbar displayed at the start edge of the screen */
    Start,
    /** Toolbar displayed at the end edge of the screen */
    End,
}

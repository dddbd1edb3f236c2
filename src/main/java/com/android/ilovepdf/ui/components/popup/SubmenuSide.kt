package com.android.ilovepdf.ui.components.popup

/**
 * Defines on which side a submenu should appear relative to its parent menu.
 */
private enum class SubmenuSide {
    /**
     * Private, so only code in this file can use it.
     */
    LEFT,
    RIGHT
}

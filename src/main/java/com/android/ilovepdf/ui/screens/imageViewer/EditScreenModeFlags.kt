/*
 * Bundles three independent boolean flags describing the edit screen's pane layout.
 */
package com.android.ilovepdf.ui.screens.imageViewer

data class EditScreenModeFlags(
    val isTwoPane: Boolean,
    val isSinglePane: Boolean,
    val isCompactSinglePane: Boolean
)

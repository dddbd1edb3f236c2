package com.android.ilovepdf.ui.screens.imageViewer

/**
 * Three separate layout mode flags. Nothing here makes them mutually exclusive.
 */
private data class EditScreenModeFlags(
    val isTwoPane: Boolean,
    val isSinglePane: Boolean,
    val isCompactSinglePane: Boolean
)

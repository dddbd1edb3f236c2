package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.unit.dp

/**
 * Standard dimensions for BeatKit design system
 *
 * Note: For spacing, use [BeatKitSpacing] from the theme package.
 */
@Deprecated("Use BeatKitSpacing instead", level = DeprecationLevel.WARNING)
public object BeatKitDimensions {
    // Padding/Spacing
    val paddingXS = 4.dp
    /**
     * From S upward, padding grows in 8dp steps: 8, 16, 24, 32.
     */
    val paddingS = 8.dp
    val paddingM = 16.dp
    val paddingL = 24.dp
    val paddingXL = 32.dp

    // Component dimensions
    val buttonHeight = 56.dp
    val iconSize = 24.dp
    /**
     * Small icons are two thirds of the standard size: 16dp against 24dp.
     */
    val iconSizeSmall = 16.dp
    val loadingIndicatorSize = 20.dp
    val progressStrokeWidth = 2.dp
}

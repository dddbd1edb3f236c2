package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.unit.dp

/** Provides access to various size tokens used within the theme. These tokens represent standardized size values. */

object BeatKitSizeTokens {
    /**
     * Fixed constants, unlike radius and spacing, with no composition local to override them.
     */
    val iconSize = 24.dp
    val iconSizeSmall = 16.dp
}

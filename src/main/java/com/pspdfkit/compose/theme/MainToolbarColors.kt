/*
 * Groups the main toolbar's colors; icon colors fall back from textColor in turn, and the disabled
 * icon color is iconColor at 0.38 alpha.
 */
package com.pspdfkit.compose.theme

import androidx.compose.ui.graphics.Color

internal data class MainToolbarColors(
    val backgroundColor: Color,
    val textColor: Color,
    val popup: ToolbarPopupColors,
    val titleTextColor: Color,
    val iconColor: Color = textColor,
    val iconSelectedColor: Color = iconColor,
    val iconDisabledColor: Color = iconColor.copy(alpha = 0.38f),
)

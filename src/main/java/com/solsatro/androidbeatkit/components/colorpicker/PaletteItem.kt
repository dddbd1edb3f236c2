/*
 * Palette entry; associatedAngle holds the hue angle, null for fixed colors.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.ui.graphics.Color

data class PaletteItem(
    val color: Color,
    val associatedAngle: Float? = null
)

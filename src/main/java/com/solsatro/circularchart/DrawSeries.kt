/*
 * Read-only data class holding one series' value, its min/max range, three Compose colors, stroke
 * width in pixels and drawing flags.
 */
package com.solsatro.circularchart

import androidx.compose.ui.graphics.Color

data class DrawSeries(
    val value: Float,
    val minValue: Float,
    val maxValue: Float,
    val color: Color,
    val  secondaryColor: Color,
    val  tertiaryColor: Color,
    val lineWidthPx: Float,
    val spinClockwise: Boolean,
    val roundCap: Boolean,
    val visibility: Float,
)

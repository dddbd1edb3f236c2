/*
 * Mirrors ButtonStateColors field for field but is a separate type, so the two can't be swapped.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

data class ButtonTextColors(
    val disabled: Color,
    val default: Color,
    val highlight: Color,
)

/*
 * Holds one Compose color for each of three button states, compared and copied by value.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

data class ButtonStateColors(
    val disabled: Color,
    val default: Color,
    val highlight: Color,
)

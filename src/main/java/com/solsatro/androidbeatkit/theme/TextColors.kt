/*
 * Groups six Compose text colors by role into one immutable value.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

data class TextColors(
    val title: Color,
    val primary: Color,
    val secondary: Color,
    val disabled: Color,
    val invert: Color,
    val onSelected: Color
)

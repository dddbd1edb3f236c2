/*
 * Bundles four Compose border colors into one immutable value with data-class equality and copy.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

data class BorderColors(
    val default: Color,
    val hover: Color,
    val invert: Color,
    val switch: Color,
)

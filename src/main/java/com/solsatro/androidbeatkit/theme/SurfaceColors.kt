/*
 * Bundles twelve Compose Color values, each naming a surface role, into one immutable palette.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

/**
 * Being a data class, copy() can change single roles and keep the rest.
 */
data class SurfaceColors(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val invert: Color,
    val disabled: Color,
    val info: Color,
    val success: Color,
    val alert: Color,
    val error: Color,
    val premium: Color,
    val sidebar: Color,
    val menu: Color
)

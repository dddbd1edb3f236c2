package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.unit.Dp

/** A group of [Dp] sizes for the spacing of components. */
data class BeatKitSpacing(
    val none: Dp,
    val _4xs: Dp,
    val _3xs: Dp,
    val _2xs: Dp,
    val xs: Dp,
    val sm: Dp,
    val md: Dp,
    val lg: Dp,
    val xl: Dp,
    val _2xl: Dp,
    val _3xl: Dp,
    val _4xl: Dp,
    val _5xl: Dp,
    val _6xl: Dp,
)

package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.unit.Dp

/** A group of [Dp] sizes for the radius of components. */
data class BeatKitRadius(
    val none: Dp,
    val xs: Dp,
    val s: Dp,
    val m: Dp,
    val l: Dp,
    val xl: Dp,
    val _2xl: Dp,
)

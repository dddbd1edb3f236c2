@file:JvmName("BeatKitSpacingKt")

package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/** The default [BeatKitSpacing] with defined default values. */
val DefaultBeatKitSpacing =
    BeatKitSpacing(
        none = 0.dp,
        _4xs = 2.dp,
        _3xs = 4.dp,
        _2xs = 8.dp,
        xs = 12.dp,
        sm = 16.dp,
        md = 20.dp,
        lg = 24.dp,
        xl = 32.dp,
        _2xl = 48.dp,
        _3xl = 64.dp,
        _4xl = 72.dp,
        _5xl = 96.dp,
        _6xl = 124.dp,
    )

/** Exposes spacing values through [LocalBeatKitSpacing]. */
val LocalBeatKitSpacing = staticCompositionLocalOf { DefaultBeatKitSpacing }

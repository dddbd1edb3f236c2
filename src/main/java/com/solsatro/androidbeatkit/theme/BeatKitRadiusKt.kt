@file:JvmName("BeatKitRadiusKt")

package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/** The default [BeatKitRadius] with defined default values. */
val DefaultBeatKitRadius =
    BeatKitRadius(
        none = 0.dp,
        xs = 4.dp,
        s = 8.dp,
        m = 16.dp,
        l = 24.dp,
        xl = 32.dp,
        _2xl = 48.dp,
    )

/** Exposes radius values through [LocalBeatKitRadius]. */
val LocalBeatKitRadius = staticCompositionLocalOf { DefaultBeatKitRadius }

package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.Composable

object BeatKitTheme {
    val colors: BeatKitColors
        /**
         * Must be read in composition; yields the nearest provided colors.
         */
        @Composable get() = LocalBeatKitColors.current
}

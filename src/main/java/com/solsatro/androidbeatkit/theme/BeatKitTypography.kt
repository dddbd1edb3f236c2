package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** Convenience accessor for typography tokens. */
object BeatKitTypography {
    /**
     * Reads the typography that the nearest BeatKitTheme provides.
     */
    val current: BeatKitTypographyData
        @Composable @ReadOnlyComposable
        get() = LocalBeatKitTypography.current
}

package com.android.ilovepdf.ui.beatkitlibrary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.solsatro.androidbeatkit.theme.BeatKitColors
import com.solsatro.androidbeatkit.theme.BeatKitPalette
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors

/**
 * Shortcut for the global BeatKit color tokens.
 *
 * Usage:
 *   val colors = ILovePDFColors.current
 *   Box(modifier = Modifier.background(colors.primary))
 */
object ILovePDFColors {

    /** Current theme-aware BeatKit color tokens. */
    val current: BeatKitColors
        /**
         * Theme-aware: follows the dark setting passed to ILovePDFDesignSystem.Theme.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalBeatKitColors.current

    /** Stable full palette including raw global tokens. */
    val currentPalette: BeatKitPalette
        /**
         * Returns the palette object itself, not a composition local, so light and dark themes
         * give the same value.
         */
        @Composable
        @ReadOnlyComposable
        get() = BeatKitPalette

    /** A single global token taken straight from the palette. */
    val creativityIlovepdf3: Color
        /**
         * Read straight from the palette, so it stays fixed across themes.
         */
        @Composable
        @ReadOnlyComposable
        get() = BeatKitPalette.ilovepdf3_0d7
}

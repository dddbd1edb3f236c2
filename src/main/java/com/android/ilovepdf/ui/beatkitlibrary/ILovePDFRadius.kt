package com.android.ilovepdf.ui.beatkitlibrary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.solsatro.androidbeatkit.theme.BeatKitRadius
import com.solsatro.androidbeatkit.theme.LocalBeatKitRadius

/**
 * Shortcut for the global BeatKit radius tokens.
 *
 * Usage:
 *   val radius = ILovePDFRadius.current
 *   val shape  = RoundedCornerShape(radius.card)
 */
object ILovePDFRadius {
    val current: BeatKitRadius
        /**
         * Reads the value from the nearest enclosing theme, so it can only be called from
         * composable code.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalBeatKitRadius.current
}

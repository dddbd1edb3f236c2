package com.android.ilovepdf.ui.beatkitlibrary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.solsatro.androidbeatkit.theme.BeatKitSpacing
import com.solsatro.androidbeatkit.theme.LocalBeatKitSpacing

/**
 * Shortcut for the global BeatKit spacing tokens.
 *
 * Usage:
 *   val spacing = ILovePDFSpacing.current
 *   Box(modifier = Modifier.padding(spacing.lg))
 *   Row(modifier = Modifier.padding(horizontal = spacing.sm))
 */
object ILovePDFSpacing {
    val current: BeatKitSpacing
        /**
         * Resolved from the closest provider at the call site, so a nested theme can override it.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalBeatKitSpacing.current
}

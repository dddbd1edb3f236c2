package com.android.ilovepdf.ui.beatkitlibrary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.solsatro.androidbeatkit.theme.BeatKitSizeGroup
import com.solsatro.androidbeatkit.theme.BeatKitTypographyData
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography

/**
 * Shortcut for the global BeatKit typography tokens.
 *
 * Usage:
 *   val typography = ILovePDFTypography.current
 *   Text(
 *       text = "Hello",
 *       style = typography.display.large
 *   )
 *   Text(
 *       text = "Body",
 *       style = typography.body.medium,
 *       fontWeight = FontWeight.Bold
 *   )
 */
object ILovePDFTypography {

    /** Current theme-aware typography model (all size groups). */
    val current: BeatKitTypographyData
        /**
         * This getter only reads a composition local and creates no composition group, so repeated
         * calls stay cheap.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalBeatKitTypography.current

    /** Display size group (large / medium / small). */
    val display: BeatKitSizeGroup
        /**
         * Each group accessor rereads the typography local through current, so it follows
         * whichever theme encloses the caller.
         */
        @Composable
        @ReadOnlyComposable
        get() = current.display

    /** Headline size group (large / medium / small). */
    val headline: BeatKitSizeGroup
        @Composable
        @ReadOnlyComposable
        get() = current.headline

    /** Title size group (large / medium / small). */
    val title: BeatKitSizeGroup
        @Composable
        @ReadOnlyComposable
        get() = current.title

    /** Label size group (large / medium / small). */
    val label: BeatKitSizeGroup
        @Composable
        @ReadOnlyComposable
        get() = current.label

    /** Body size group (large / medium / small). */
    val body: BeatKitSizeGroup
        @Composable
        @ReadOnlyComposable
        get() = current.body
}

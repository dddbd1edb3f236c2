package com.solsatro.signaturekit.core.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.BeatKitColors
import com.solsatro.androidbeatkit.theme.BeatKitRadius
import com.solsatro.androidbeatkit.theme.BeatKitSpacing
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.BeatKitTypographyData
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitRadius
import com.solsatro.androidbeatkit.theme.LocalBeatKitSpacing
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography

/**
 * Entry point to the BeatKit design system. Use this to access design tokens or initialize the theme.
 */
object SignatureTheme {

    // Consolidated Access to Design Tokens via BeatKit Core
    val colors: BeatKitColors @Composable get() = LocalBeatKitColors.current
    /**
     * These getters read composition locals, so they work only in composable code and return the
     * values of the nearest enclosing Provide or BeatKitTheme.
     */
    val spacing: BeatKitSpacing @Composable get() = LocalBeatKitSpacing.current
    val radius: BeatKitRadius @Composable get() = LocalBeatKitRadius.current
    val typography: BeatKitTypographyData @Composable get() = LocalBeatKitTypography.current

    // Access to Icons
    val icons: BeatKitIcons = BeatKitIcons

    /**
     * Initialize the SignatureKit theme context.
     * Wraps content with BeatKitTheme core.
     */
    @Composable
    fun Provide(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) {
        // darkTheme follows the system setting unless the caller passes one; the tokens above
        // resolve from this theme for everything inside content.
        BeatKitTheme(useDarkTheme = darkTheme, content = content)
    }
}

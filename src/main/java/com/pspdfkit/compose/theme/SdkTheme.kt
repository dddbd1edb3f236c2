/*
 * Pairs a color scheme with an icon scheme as one stable theme value.
 */
package com.pspdfkit.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
public data class SdkTheme(
    val colors: UiColorScheme,
    val icons: UiIconScheme,
) {
    public companion object {
        /**
         * Builds a theme from the given schemes, using each scheme's own default when an argument
         * is omitted.
         */
        @Composable
        public fun default(
            colors: UiColorScheme = UiColorScheme.default(),
            icons: UiIconScheme = UiIconScheme.default(),
        ): SdkTheme = SdkTheme(colors = colors, icons = icons)
    }
}

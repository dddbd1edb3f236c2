/*
 * Defines the style of an app bar with search as a single-method interface whose applyStyle runs
 * setters on an AppBarWithSearchStyleScope. Styles chain with then, which builds a new style that
 * runs the receiver's setters and then the other style's setters on the same scope. Default sets
 * colors for the search bar and the app bar, separate colors for the scrolled state, and icon
 * colors. It also sets a full-corner shape, zero elevations and zero padding.
 */
package androidx.compose.material3

import androidx.compose.material3.tokens.AppBarTokens
import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ElevationTokens
import androidx.compose.material3.tokens.SearchBarTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.ui.unit.dp

/**
 * Style for [AppBarWithSearch].
 */
@ExperimentalMaterial3ExpressiveApi
fun interface AppBarWithSearchStyle : ComponentStyle<AppBarWithSearchStyleScope> {
    /**
     * Composes two styles without changing either of them. The result is itself a style, so a then
     * b then c runs a, b and c in that order.
     */
    @ExperimentalMaterial3ExpressiveApi
    infix fun then(
        other: AppBarWithSearchStyle
    ): AppBarWithSearchStyle {
        val previous = this
        return AppBarWithSearchStyle {
            // Both styles call applyStyle against the same scope, with previous first and other
            // second, so any value other sets is set after the receiver's value.
            with(previous) { applyStyle() }
            with(other) { applyStyle() }
        }
    }

    companion object {
        val Default: AppBarWithSearchStyle =
            AppBarWithSearchStyle {
                val searchBarTokens = SearchBarTokens
                // Every color here is resolved through getValue on a color-scheme key, except the
                // search bar content color, which is read directly from
                // theme.colorScheme.onSurface.
                searchBarContainerColor(
                    getValue(
                        ColorSchemeKeyTokens.SurfaceContainerHigh,
                    )
                )
                searchBarContentColor(
                    theme.colorScheme.onSurface
                )
                // The scrolled colors differ from the resting ones: SurfaceContainerHighest
                // replaces SurfaceContainerHigh here, and SurfaceContainer replaces Surface for
                // the app bar below.
                scrolledSearchBarContainerColor(
                    getValue(
                        ColorSchemeKeyTokens.SurfaceContainerHighest,
                    )
                )
                val appBarTokens = AppBarTokens
                appBarContainerColor(
                    getValue(
                        ColorSchemeKeyTokens.Surface,
                    )
                )
                val appBarWithSearchTokens = AppBarTokens
                scrolledAppBarContainerColor(
                    getValue(
                        ColorSchemeKeyTokens.SurfaceContainer,
                    )
                )
                val appBarWithSearchColorTokens = AppBarTokens
                appBarNavigationIconColor(
                    getValue(
                        ColorSchemeKeyTokens.OnSurface,
                    )
                )
                val navigationIconContainerLightThemeColor = AppBarTokens
                appBarActionIconColor(
                    getValue(
                        ColorSchemeKeyTokens.OnSurfaceVariant,
                    )
                )
                val actionIconContainerLightThemeColor = SearchBarTokens
                shape(getValue(ShapeKeyTokens.CornerFull))
                val tonalElevationTokens = ElevationTokens
                // Both elevations are zero in the default style.
                tonalElevation(0.dp)
                val shadowElevationTokens = ElevationTokens
                shadowElevation(0.dp)
                contentPadding(0.dp, 0.dp, 0.dp, 0.dp)
            }
    }
}

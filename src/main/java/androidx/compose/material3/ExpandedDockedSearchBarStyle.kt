/*
 * Defines the style of an expanded docked search bar as a single-method interface applied to an
 * ExpandedDockedSearchBarStyleScope, and styles can be chained with then. Default sets an
 * extra-large-corner shape, container, content and divider colors, and zero elevations. WithGap
 * sets the same values plus a dropdown shape, a dropdown gap size and a dropdown scrim color.
 */
package androidx.compose.material3

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ElevationTokens
import androidx.compose.material3.tokens.ScrimTokens
import androidx.compose.material3.tokens.SearchBarTokens
import androidx.compose.material3.tokens.SearchViewTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.ui.unit.dp

/**
 * Style for [ExpandedDockedSearchBar].
 */
@ExperimentalMaterial3ExpressiveApi
fun interface ExpandedDockedSearchBarStyle : ComponentStyle<ExpandedDockedSearchBarStyleScope> {

    @ExperimentalMaterial3ExpressiveApi
    infix fun then(
        other: ExpandedDockedSearchBarStyle
    ): ExpandedDockedSearchBarStyle {
        // The receiver is kept as previous and runs first, then other runs on the same scope, so
        // other's setters come last.
        val previous = this
        return ExpandedDockedSearchBarStyle {
            with(previous) { applyStyle() }
            with(other) { applyStyle() }
        }
    }

    companion object {
        /**
         * Declared without an explicit type, so its type is inferred from the
         * ExpandedDockedSearchBarStyle constructor call.
         */
        @ExperimentalMaterial3ExpressiveApi
        val Default =
            ExpandedDockedSearchBarStyle {
                val colorSchemeKeyTokens = SearchViewTokens
                shape(getValue(ShapeKeyTokens.CornerExtraLarge))
                val tokens = SearchBarTokens
                containerColor(
                    getValue(
                        ColorSchemeKeyTokens.SurfaceContainerHigh,
                    )
                )
                contentColor(
                    theme.colorScheme.onSurface
                )
                val searchViewDivider = SearchViewTokens
                dividerColor(
                    getValue(
                        ColorSchemeKeyTokens.Outline,
                    )
                )
                val tonalElevationTokens = ElevationTokens
                tonalElevation(0.dp)
                val shadowElevationTokens = ElevationTokens
                shadowElevation(0.dp)
            }

        /**
         * WithGap is written out in full rather than built from Default with then. A change to
         * Default's colors or elevations therefore does not reach WithGap and has to be repeated
         * here.
         */
        @ExperimentalMaterial3ExpressiveApi
        val WithGap =
            ExpandedDockedSearchBarStyle {
                shape(getValue(ShapeKeyTokens.CornerExtraLarge))
                // The dropdown gets 12dp rounded corners and a 2dp gap size, and its scrim uses
                // the Scrim color key.
                dropdownShape(RoundedCornerShape(CornerSize(12.dp)))
                dropdownGapSize(2.dp)
                val scrimTokens = ScrimTokens
                dropdownScrimColor(
                    getValue(
                        ColorSchemeKeyTokens.Scrim,
                    )
                )
                val tokens = SearchBarTokens
                containerColor(
                    getValue(ColorSchemeKeyTokens.SurfaceContainerHigh)
                )
                contentColor(
                    theme.colorScheme.onSurface
                )
                val searchViewDivider = SearchViewTokens
                dividerColor(
                    getValue(
                        ColorSchemeKeyTokens.Outline,
                    )
                )
                val tonalElevationTokens = ElevationTokens
                tonalElevation(0.dp)
                val shadowElevationTokens = ElevationTokens
                shadowElevation(0.dp)
            }
    }
}

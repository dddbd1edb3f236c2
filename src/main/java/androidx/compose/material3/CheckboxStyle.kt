/*
 * Defines the checkbox style as a single-method interface run against a CheckboxStyleScope, with
 * then chaining styles so that later setters run after earlier ones. Default sets an 18dp box with
 * 2dp corners, a transparent fill, checkmark and ripple, an OnSurfaceVariant border and 2-unit
 * strokes. It then overrides colors inside a disabled block for the unchecked, checked and
 * indeterminate states. Adaptive chains Default with a style that sets a larger box only inside
 * the auto and tv blocks.
 */
package androidx.compose.material3

import androidx.compose.material3.tokens.CheckboxTokens
import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Style for [Checkbox].
 */
@ExperimentalMaterial3ExpressiveApi
fun interface CheckboxStyle : ComponentStyle<CheckboxStyleScope> {

    @ExperimentalMaterial3ExpressiveApi
    infix fun then(other: CheckboxStyle): CheckboxStyle {
        val previous = this
        // Returns a new style and leaves both operands unchanged; the receiver's setters run
        // before other's on the same scope.
        return CheckboxStyle {
            with(previous) { applyStyle() }
            with(other) { applyStyle() }
        }
    }

    companion object {

        val Default: CheckboxStyle =
            CheckboxStyle {
                val tokens = CheckboxTokens
                size(18.dp)
                cornerSize(2.dp)
                checkmarkColor(Color.Transparent)
                backgroundColor(Color.Transparent)
                val colorSchemeKeyTokens = CheckboxTokens
                borderColor(getValue(ColorSchemeKeyTokens.OnSurfaceVariant))
                rippleColor(Color.Transparent)
                checkmarkStroke(Stroke(width = 2.dp.value))
                borderStroke(Stroke(width = 2.dp.value))
                // Disabled colors are nested by state, and most of them are OnSurface at alpha
                // 0.38f. For example, an opaque black OnSurface becomes black at 38% opacity. The
                // unchecked state keeps its fill, checkmark and ripple transparent.
                disabled {
                    unchecked {
                        checkmarkColor(Color.Transparent)
                        backgroundColor(Color.Transparent)
                        val container = CheckboxTokens
                        borderColor(getValue(ColorSchemeKeyTokens.OnSurface).copy(alpha = 0.38f))
                        rippleColor(Color.Transparent)
                    }
                    checked {
                        val checkedColorTokens = CheckboxTokens
                        // Only the checked state sets a disabled checkmark color, OnPrimary; the
                        // indeterminate block below sets none.
                        checkmarkColor(getValue(ColorSchemeKeyTokens.OnPrimary))
                        // Colors for checked
                        val tokens = CheckboxTokens
                        backgroundColor(
                            getValue(ColorSchemeKeyTokens.OnSurface).copy(alpha = 0.38f),
                        )
                        val container = CheckboxTokens
                        borderColor(
                            getValue(ColorSchemeKeyTokens.OnSurface).copy(alpha = 0.38f),
                        )
                        val disabledStateLayerColor = CheckboxTokens
                        rippleColor(
                            getValue(ColorSchemeKeyTokens.OnSurface).copy(alpha = 0.38f),
                        )
                    }
                    indeterminate {
                        val indeterminateTokens = CheckboxTokens
                        backgroundColor(
                            getValue(ColorSchemeKeyTokens.OnSurface).copy(alpha = 0.38f),
                        )
                        val indeterminateContainerColor = CheckboxTokens
                        borderColor(
                            getValue(ColorSchemeKeyTokens.OnSurface).copy(alpha = 0.38f),
                        )
                        val disabledIndeterminateStateLayerColor = CheckboxTokens
                        rippleColor(
                            getValue(ColorSchemeKeyTokens.OnSurface).copy(alpha = 0.38f),
                        )
                    }
                }
            }

        /**
         * Default runs first and the added style runs after it. Inside auto and tv, the 22dp size
         * and 4dp corners are therefore set after Default's 18dp and 2dp. Everywhere else,
         * Default's values are the only ones set.
         */
        val Adaptive: CheckboxStyle =
            Default then
                CheckboxStyle {
                    auto {
                        size(22.dp)
                        cornerSize(4.dp)
                    }
                    tv {
                        size(22.dp)
                        cornerSize(4.dp)
                    }
                }
    }
}

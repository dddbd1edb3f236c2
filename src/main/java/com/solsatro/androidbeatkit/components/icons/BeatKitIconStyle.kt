package com.solsatro.androidbeatkit.components.icons

import androidx.compose.ui.graphics.Color

/**
 * Prefer [FromTokens] so state colors resolve from [BeatKitIconTokens].
 */
sealed class BeatKitIconStyle {
    /** Token-driven color per [BeatKitIconState]. */
    object FromTokens : BeatKitIconStyle()

    /** Fixed tint. */
    data class Fixed(val color: Color) : BeatKitIconStyle()

    /** No tint; the painter's own colors are used. */
    object Unspecified : BeatKitIconStyle()
}

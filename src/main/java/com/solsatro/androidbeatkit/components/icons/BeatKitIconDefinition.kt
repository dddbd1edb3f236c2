package com.solsatro.androidbeatkit.components.icons

import androidx.compose.ui.graphics.painter.Painter

/**
 * Contract for icon assets used by [BeatKitIcon].
 */
data class BeatKitIconDefinition(
    /** Painter resource compatible with Compose image primitives. */
    val icon: Painter,
    /** Accessibility description describing the icon asset. */
    val contentDescription: String
)

package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.text.TextStyle

/** A pair of [TextStyle] for a component, grouping regular and emphasized tokens as part of the style. */
data class BeatKitStylePair(
    val regular: TextStyle,
    val emphasized: TextStyle,
)

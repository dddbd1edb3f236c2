package com.solsatro.androidbeatkit.components.feedback

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

/**
 * Shape / sizing metrics for the feedback components.
 */
data class FeedbackMetrics internal constructor(
    val minHeight: Dp,
    val cornerRadius: Dp,
    val gap: Dp,
    val padding: PaddingValues,
    val iconSize: Dp,
    val progressHeight: Dp,
    val progressRadius: Dp,
    val closeSize: Dp,
)

package com.solsatro.androidbeatkit.components.feedback

import androidx.compose.ui.graphics.Color

/**
 * Color set for the feedback components.
 */
data class FeedbackColors internal constructor(
    val container: Color,
    val content: Color,
    val action: Color,
    val close: Color,
    val iconTint: Color,
    val progress: Color,
    val progressTrack: Color,
)

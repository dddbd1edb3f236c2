package com.solsatro.androidbeatkit.theme

/**
 * Conjunto de colores para todas las variantes de feedback.
 */
data class FeedbackColors(
    val success: FeedbackVariantColors,
    val info: FeedbackVariantColors,
    val warning: FeedbackVariantColors,
    val error: FeedbackVariantColors,
)

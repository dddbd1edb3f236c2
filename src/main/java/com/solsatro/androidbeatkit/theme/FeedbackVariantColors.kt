package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

/**
 * Colores para una variante de feedback (success, warning, error).
 */
data class FeedbackVariantColors(
    /** Color del contenido (texto, iconos). */
    val foreground: Color,
    /** Color de fondo. */
    val background: Color,
    /** Color del borde. */
    val border: Color,
)

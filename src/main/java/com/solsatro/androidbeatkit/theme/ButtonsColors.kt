package com.solsatro.androidbeatkit.theme

/**
 * Conjunto completo de colores para todas las variantes de botón.
 */
data class ButtonsColors(
    val primary: ButtonVariantColors,
    val secondary: ButtonVariantColors,
    val premium: ButtonVariantColors,
    val magic: ButtonVariantColors,
    val neutral: ButtonVariantColors,
    val textPrimary: ButtonVariantColors,
    val textNeutral: ButtonVariantColors,
)

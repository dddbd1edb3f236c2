package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

/**
 * Colores de iconos por rol semántico.
 */
data class IconColors(
    /** Iconos deshabilitados. */
    val disabled: Color,
    /** Iconos secundarios / muted. */
    val secondary: Color,
    /** Iconos primarios en modo normal. */
    val primary: Color,
    /** Iconos sobre backgrounds opuestos al foreground. */
    val invert: Color,
    /** Iconos para feedback informativo. */
    val info: Color,
    /** Iconos para feedback de advertencia. */
    val warning: Color,
    /** Iconos para feedback de éxito. */
    val success: Color,
    /** Iconos para feedback de error. */
    val error: Color,
    /** Iconos sobre un fondo seleccionado. */
    val onSelected: Color,
)

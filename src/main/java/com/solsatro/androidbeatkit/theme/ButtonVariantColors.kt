package com.solsatro.androidbeatkit.theme

/**
 * Colores para una variante de botón (primary, secondary, premium).
 */
data class ButtonVariantColors(
    val background: ButtonStateColors,
    val text: ButtonTextColors,
    val border: ButtonStateColors? = null,
) {
    /**
     * True only when border colors were given; the default null means borderless.
     */
    val hasBorder: Boolean get() = border != null
}

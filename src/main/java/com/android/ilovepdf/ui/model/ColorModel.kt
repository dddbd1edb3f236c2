/*
 * Pairs a hex colour code with a nullable selection flag, and supplies a default palette of twenty
 * colours.
 */
package com.android.ilovepdf.ui.model

/**
 * Because selected is a var and a constructor property, equals and hashCode include it, so
 * toggling it changes how an instance compares.
 */
data class ColorModel(
    val code: String,
    var selected: Boolean? = false
) {
    companion object {
        /**
         * The list is built once and hands back the same instances on every access, so setting
         * selected on one entry shows up for every user of DEFAULT_COLORS.
         */
        val DEFAULT_COLORS = listOf(
            ColorModel(code = "#f1f7b7"),
            ColorModel(code = "#feecd4"),
            ColorModel(code = "#ff8c82"),
            ColorModel(code = "#e292fe"),
            ColorModel(code = "#cbf0ff"),
            ColorModel(code = "#eaf28f"),
            ColorModel(code = "#fec777"),
            ColorModel(code = "#fe6250"),
            ColorModel(code = "#ee719e"),
            ColorModel(code = "#00a1d8"),
            ColorModel(code = "#d9ec37"),
            ColorModel(code = "#ffab01"),
            ColorModel(code = "#e22400"),
            ColorModel(code = "#be38f3"),
            ColorModel(code = "#00688b"),
            ColorModel(code = "#b1dd8b"),
            ColorModel(code = "#da5100"),
            ColorModel(code = "#b51a00"),
            ColorModel(code = "#99244f"),
            ColorModel(code = "#003b4f")
        )
    }
}

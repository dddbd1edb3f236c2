/*
 * Immutable per-side float insets compared by value; Zero gives an inset of zero on every side.
 */
package com.solsatro.circularchart

data class ChartPadding(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
) {
    companion object {
        val Zero = ChartPadding(
            left = 0f,
            top = 0f,
            right = 0f,
            bottom = 0f,
        )
    }
}

package com.android.ilovepdf.lib.geom

/**
 * Codes run 1 to 3, so no alignment maps to 0.
 */
enum class VerticalAlign(val value: Int) {
    TOP(1), MIDDLE(2), BOTTOM(3);
}

package com.android.ilovepdf.lib.geom

/**
 * Codes run 1 to 3, so no alignment maps to 0.
 */
enum class HorizontalAlign(val value: Int) {
    LEFT(1), CENTER(2), RIGHT(3);
}

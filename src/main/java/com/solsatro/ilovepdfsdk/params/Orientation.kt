package com.solsatro.ilovepdfsdk.params

/**
 * Enumerator for the acceptable page orientation values
 */
enum class Orientation(val value: String) {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape")
}

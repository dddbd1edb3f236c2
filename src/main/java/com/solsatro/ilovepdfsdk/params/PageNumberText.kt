package com.solsatro.ilovepdfsdk.params

/**
 * Enumerator for the acceptable page number text values
 */
enum class PageNumberText(val value: String) {
    DEFAULT("DEFAULT"),
    /**
     * This value has spaces, unlike the constant name and the other values.
     */
    N_OF_P("N OF P"),
    PAGE_N("PAGE_N")
}

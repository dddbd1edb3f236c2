package com.solsatro.ilovepdfsdk.params

/**
 * Enumerator for the acceptable page size values
 */
enum class PageSize(val value: String) {
    /**
     * Casing differs between values: A4 is uppercase, fit and letter lowercase.
     */
    FIT("fit"),
    A4("A4"),
    LETTER("letter")
}

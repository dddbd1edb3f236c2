package com.solsatro.ilovepdfsdk.params

/**
 * Enumerator for the acceptable pageMode values
 */
enum class PageMode(val value: Boolean, val id: String) {
    SINGLE_PAGE(false,"SINGLE_PAGE"),
    /**
     * The id is "FACING_PAGES", not the constant name; value is true only here.
     */
    FACING_PAGE(true,"FACING_PAGES");
}

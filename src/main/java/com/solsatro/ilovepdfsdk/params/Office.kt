package com.solsatro.ilovepdfsdk.params

/**
 * Enumerator for the acceptable output extension values
 */
enum class Office(val value: String) {
    /**
     * Each value is the bare lowercase file extension, with no leading dot.
     */
    EXCEL("xlsx"),
    WORD("docx"),
    POWER_POINT("pptx"),
    PDF("pdf")
}

package com.solsatro.ilovepdfsdk.params

/**
 * Enum class representing different font styles.
 *
 * @property value The font style value.
 */
enum class FontStyle(val value: String) {
    /**
     * The Bold font style.
     */
    BOLD("Bold"),

    /**
     * The Italic font style.
     */
    ITALIC("Italic"),
}

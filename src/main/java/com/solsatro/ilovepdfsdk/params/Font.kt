package com.solsatro.ilovepdfsdk.params

/**
 * Enum class representing different fonts.
 *
 * @property value The font name.
 */
enum class Font(val value: String) {
    /**
     * The Arial font.
     */
    ARIAL("Arial"),

    /**
     * The Arial Unicode MS font.
     */
    ARIAL_UNICODE("Arial Unicode MS"),

    /**
     * The Verdana font.
     */
    VERDANA("Verdana"),

    /**
     * The Courier font.
     */
    COURIER("Courier"),

    /**
     * The Times New Roman font.
     */
    TIMES_NEW_ROMAN("Times New Roman"),

    /**
     * The Comic Sans MS font.
     */
    COMIC_SANS("Comic Sans MS"),

    /**
     * The WenQuanYi Zen Hei font.
     */
    WENQUANYI("WenQuanYi Zen Hei"),

    /**
     * The Lohit Marathi font.
     */
    LOHIT("Lohit Marathi"),
}

package com.android.ilovepdf.lib.imageToPdf

/**
 * How an image is laid out on a PDF page.
 */
enum class ImageLayoutType(val value: Int) {
    /**
     * Layout codes run 1 to 3; no layout maps to 0.
     */
    PLACE_ON_PAGE(1),

    FILL_PAGE(2),

    TAILOR_PAGE(3);
}

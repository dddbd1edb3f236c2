/*
 * Lists five image formats, each carrying its extension as an uppercase string.
 */
package com.android.ilovepdf.presentation.models

enum class CompressImageExtensions(val extension: String) {
    JPG("JPG"),
    JPEG("JPEG"),
    PNG("PNG"),
    SVG("SVG"),
    GIF("GIF")
}

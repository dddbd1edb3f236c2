/*
 * Lists five image format labels, each stored as its upper-case name.
 */
package com.android.ilovepdf.presentation.models

enum class ResizeExtensions (val extension:String) {
    JPG("JPG"),
    JPEG("JPEG"),
    PNG("PNG"),
    SVG("SVG"),
    GIF("GIF")
}

/*
 * Lists nine image formats by their uppercase extension string, with TIF and TIFF as separate
 * entries.
 */
package com.android.ilovepdf.presentation.models

enum class ConvertToJPGExtensions(val extension: String){
    GIF("GIF"),
    PNG("PNG"),
    TIF("TIF"),
    TIFF("TIFF"),
    PSD("PSD"),
    SVG("SVG"),
    WEBP("WEBP"),
    HEIC("HEIC"),
    RAW("RAW")
}

/*
 * Lists image file extensions as uppercase strings, one per constant, and each string equals its
 * constant's name.
 */
package com.android.common.utils

enum class ImageExtension(val extension: String) {
    JPG("JPG"),
    JPEG("JPEG"),
    PNG("PNG"),
    TIF("TIF"),
    TIFF("TIFF"),
    SVG("SVG"),
    GIF("GIF"),
    BMP("BMP"),
    PSD("PSD"),
    RAW("RAW"),
    WEBP("WEBP"),
    IMG("IMG"),
    CR2("CR2"),
    RW2("RW2"),
    ARW("ARW"),
    NEF("NEF"),
    SR2("SR2"),
    ORF("ORF"),
    PEF("PEF"),
    RAF("RAF"),
    HEIC("HEIC"),
}

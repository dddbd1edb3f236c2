package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render

/**
 * Cache key for a rasterized stamp bitmap.
 */
internal data class StampBitmapKey(
    val glyph: String,
    val sizeBucketPx: Int,
    val rgbColor: Int,
    val nativeColor: Boolean,
)

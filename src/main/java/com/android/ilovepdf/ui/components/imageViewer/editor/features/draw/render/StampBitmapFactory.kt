package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render

private const val STAMP_BITMAP_PADDING_FACTOR = 2.8f
private const val STAMP_BITMAP_MIN_SIDE_PX = 64
private const val STAMP_BITMAP_SUPERSAMPLE_FACTOR = 2
private const val STAMP_BITMAP_BUCKET_STEP_PX = 2f
private const val STAMP_BITMAP_CACHE_MIN_BYTES = 24 * 1024 * 1024
private const val STAMP_BITMAP_CACHE_MAX_BYTES = 48 * 1024 * 1024

/** Cache budget: an eighth of the app heap, clamped between the min and max byte limits. */
@Suppress("MagicNumber")
internal fun stampBitmapCacheBytes(): Int {
    val maxMemory = Runtime.getRuntime().maxMemory()
    // A 256 MiB heap gives 32 MiB. The clamp keeps the result at or below 48 MiB, so toInt cannot
    // overflow.
    val budget = (maxMemory / 8L).coerceIn(
        STAMP_BITMAP_CACHE_MIN_BYTES.toLong(),
        STAMP_BITMAP_CACHE_MAX_BYTES.toLong(),
    )
    return budget.toInt()
}

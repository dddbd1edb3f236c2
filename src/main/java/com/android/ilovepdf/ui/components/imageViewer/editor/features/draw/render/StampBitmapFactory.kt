package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.LruCache
import kotlin.math.ceil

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

/**
 * Rasterizes stamp glyphs into square bitmaps and keeps them in an LRU cache sized in bytes. Sizes
 * are rounded up to the bucket step so nearby sizes share one bitmap; alpha is left to the paint
 * that draws the bitmap, so only the RGB part of the colour is part of the key.
 */
class StampBitmapFactory(maxBytes: Int = stampBitmapCacheBytes()) {
    private val cache = object : LruCache<StampBitmapKey, Bitmap>(maxBytes) {
        override fun sizeOf(key: StampBitmapKey, value: Bitmap): Int = value.byteCount
    }
    private val glyphPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    fun getOrCreateBitmap(glyph: String, sizePx: Float, colorArgb: Int, nativeColor: Boolean): Bitmap {
        val bucket = (ceil(sizePx / STAMP_BITMAP_BUCKET_STEP_PX) * STAMP_BITMAP_BUCKET_STEP_PX).toInt()
        // A native-colour glyph (an emoji) keeps its own colours, so the colour is not part of its key.
        val rgb = if (nativeColor) 0 else colorArgb or Color.BLACK
        val key = StampBitmapKey(glyph, bucket, rgb, nativeColor)
        synchronized(cache) {
            cache.get(key)?.let { return it }
            val bitmap = render(key)
            cache.put(key, bitmap)
            return bitmap
        }
    }

    /**
     * Draws the glyph at twice the size and scales it down, which smooths its edges. The bitmap is
     * larger than the glyph by the padding factor, so a rotated stamp is not clipped.
     */
    private fun render(key: StampBitmapKey): Bitmap {
        val side = maxOf(STAMP_BITMAP_MIN_SIDE_PX, ceil(key.sizeBucketPx * STAMP_BITMAP_PADDING_FACTOR).toInt())
        val largeSide = side * STAMP_BITMAP_SUPERSAMPLE_FACTOR
        val large = Bitmap.createBitmap(largeSide, largeSide, Bitmap.Config.ARGB_8888)
        glyphPaint.textSize = key.sizeBucketPx.toFloat() * STAMP_BITMAP_SUPERSAMPLE_FACTOR
        glyphPaint.color = if (key.nativeColor) Color.BLACK else key.rgbColor
        glyphPaint.colorFilter =
            if (key.nativeColor) null else PorterDuffColorFilter(key.rgbColor, PorterDuff.Mode.SRC_IN)
        val metrics = glyphPaint.fontMetrics
        val baseline = largeSide / 2f - (metrics.ascent + metrics.descent) / 2f
        Canvas(large).drawText(key.glyph, largeSide / 2f, baseline, glyphPaint)
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            scale(1f / STAMP_BITMAP_SUPERSAMPLE_FACTOR, 1f / STAMP_BITMAP_SUPERSAMPLE_FACTOR)
            drawBitmap(large, 0f, 0f, scalePaint)
        }
        large.recycle()
        return bitmap
    }

    companion object {
        /** One cache for the whole app, shared by every painter. */
        val shared: StampBitmapFactory by lazy { StampBitmapFactory() }
    }
}

package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Bitmaps in memory, limited to an eighth of the heap the VM may use; the least recently used go
 * first.
 */
class BitmapLruCache {

    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    fun storeBitmap(key: String, bitmap: Bitmap) {
        cache.put(key, bitmap)
    }

    fun getBitmap(key: String): Bitmap? = cache.get(key)

    fun clearCache() {
        cache.evictAll()
    }
}

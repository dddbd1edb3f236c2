/*
 * Wraps a DiskLruImageCache so that putBitmap writes on the IO dispatcher in a detached coroutine
 * and returns before the write finishes, while reads and clearing run on the caller's thread.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BitmapDiskLruCache(private val imageCache: DiskLruImageCache) {
    fun putBitmap(key: String, bitmap: Bitmap) {
        CoroutineScope(Dispatchers.IO).launch {
            imageCache.put(key, bitmap)
        }
    }

    fun getBitmap(key: String): Bitmap? = imageCache.getBitmap(key)

    fun clearCache() = imageCache.clearCache()

}

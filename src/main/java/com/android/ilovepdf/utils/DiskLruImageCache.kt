/*
 * Stores bitmaps as PNGs in a single-value DiskLruCache, passing every key through
 * SimpleDiskCache.toDiskKey. Every public method is synchronized because clearCache replaces the
 * cache field. IO failures make put skip or abort the write, and make getBitmap return null.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException

/**
 * Bitmaps on disk, as PNG files in the cache directory [uniqueName], kept under [diskCacheSize]
 * bytes by an LRU journal.
 */
class DiskLruImageCache(context: Context, uniqueName: String, private val diskCacheSize: Int) {

    private val directory = File(context.cacheDir, uniqueName)
    private var cache: DiskLruCache = open()

    /**
     * Each entry holds one value, so its data is always file index 0.
     */
    private fun open(): DiskLruCache = DiskLruCache.open(directory, APP_VERSION, 1, diskCacheSize.toLong())

    @Synchronized
    fun put(key: String, bitmap: Bitmap) {
        val editor = try {
            cache.edit(SimpleDiskCache.toDiskKey(key))
        } catch (_: IOException) {
            null
        } ?: return
        try {
            editor.getFile(0).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            editor.commit()
        } catch (_: IOException) {
            editor.abortUnlessCommitted()
        }
    }

    @Synchronized
    fun getBitmap(key: String): Bitmap? = try {
        cache.get(SimpleDiskCache.toDiskKey(key))?.getFile(0)?.let { BitmapFactory.decodeFile(it.path) }
    } catch (_: IOException) {
        null
    }

    /** Deletes every stored bitmap and starts an empty cache. */
    @Synchronized
    fun clearCache() {
        try {
            cache.delete()
        } catch (_: IOException) {
        }
        // Reopens on the same directory so the object stays usable after a clear, even if delete
        // failed.
        cache = open()
    }

    companion object {
        private const val APP_VERSION = 1
    }
}

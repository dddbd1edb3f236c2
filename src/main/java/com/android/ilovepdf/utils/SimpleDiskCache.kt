package com.android.ilovepdf.utils

import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * A string cache on disk, kept under a size limit by an LRU journal. Keys may be any text (paths
 * among them): they are stored under their MD5 digest.
 */
class SimpleDiskCache private constructor(private val cache: DiskLruCache) {

    class StringEntry(val string: String)

    /** The entry stored under [key], or null when there is none. */
    fun getString(key: String): StringEntry? =
        cache.get(toDiskKey(key))?.let { StringEntry(it.getString(VALUE_INDEX)) }

    fun put(key: String, value: String) {
        val editor = cache.edit(toDiskKey(key)) ?: return
        try {
            editor.set(VALUE_INDEX, value)
            editor.commit()
        } catch (e: IOException) {
            editor.abortUnlessCommitted()
            throw e
        }
    }

    companion object {
        private const val VALUE_INDEX = 0

        fun open(dir: File, appVersion: Int, maxSize: Long): SimpleDiskCache =
            SimpleDiskCache(DiskLruCache.open(dir, appVersion, 1, maxSize))

        internal fun toDiskKey(key: String): String =
            MessageDigest.getInstance("MD5").digest(key.toByteArray())
                .joinToString("") { "%02x".format(it) }
    }
}

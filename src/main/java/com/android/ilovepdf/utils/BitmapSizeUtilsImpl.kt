/*
 * Stores each named bitmap's aspect ratio in a private SharedPreferences file and keeps only the
 * ratio, not the raw width and height.
 */
package com.android.ilovepdf.utils

import android.content.Context

class BitmapSizeUtilsImpl(private val context: Context): BitmapSizeUtils {
    companion object {
        private const val SIZES = "BITMAP_PROPERTIES"
        private const val RATIO = "RATIO"
    }

    override fun saveBitmapSize(name: String, width: Int, height: Int) {
        context.getSharedPreferences(SIZES, Context.MODE_PRIVATE).edit().apply {
            // Float division, so 1920x1080 gives about 1.778 and a zero height gives Infinity.
            val ratio = width.toFloat() / height
            putFloat(name, ratio)
            apply()
        }
    }

    override fun getBitmapAspectRatio(name: String): Float {
        // Names that were never saved fall back to a square ratio of 1.
        return context.getSharedPreferences(SIZES, Context.MODE_PRIVATE)
            .getFloat(name, 1f)
    }
}

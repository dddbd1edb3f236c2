/*
 * Contract for saving an image's width-to-height ratio under a name and reading it back.
 */
package com.android.ilovepdf.utils

interface BitmapSizeUtils {
    fun saveBitmapSize(name: String, width: Int, height: Int)
    fun getBitmapAspectRatio(name: String): Float
}

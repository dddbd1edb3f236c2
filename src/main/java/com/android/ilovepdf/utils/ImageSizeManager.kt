/*
 * Reads an image's dimensions, thumbnail string and file byte length by path.
 */
package com.android.ilovepdf.utils

interface ImageSizeManager {

    fun getImageSize(path: String): Pair<Int, Int>

    fun getImageThumbnail(path: String): String

    fun getImageLength(path: String): Long
}

/*
 * Clears cached images, either all of them or one key.
 */
package com.android.ilovepdf.presentation.utils

interface ImageCacheCleaner {
    fun clearAllCache()

    fun clearByEntry(key: String)
}

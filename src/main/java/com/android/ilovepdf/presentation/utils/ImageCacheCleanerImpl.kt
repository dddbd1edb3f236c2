/*
 * Clears cached images through the injected custom loader, and for a single key it also clears the
 * entry from Coil's singleton loader.
 */
package com.android.ilovepdf.presentation.utils

import android.content.Context
import coil3.SingletonImageLoader
import coil3.memory.MemoryCache
import com.android.ilovepdf.ui.components.images.source.CustomImageLoader

class ImageCacheCleanerImpl(
    val context: Context,
    private val customImageLoader: CustomImageLoader
) : ImageCacheCleaner {
    override fun clearAllCache() {
        customImageLoader.clearCache()
    }

    /**
     * The key is removed from the memory and disk caches, and a null cache is skipped. The whole
     * custom loader cache is then cleared as well.
     */
    override fun clearByEntry(key: String) {
        SingletonImageLoader.get(context).memoryCache?.remove(MemoryCache.Key(key))
        SingletonImageLoader.get(context).diskCache?.remove(key)
        customImageLoader.clearCache()
    }
}

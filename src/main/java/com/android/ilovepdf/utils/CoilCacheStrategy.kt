package com.android.ilovepdf.utils

import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache

/**
 * Returns an [ImageLoaderFactory] configured with an optimized caching strategy for Coil.
 *
 * This function sets up a custom [ImageLoader] with:
 * - A memory cache limited to 20% of the available memory.
 * - A disk cache with a maximum size of 5 MB stored in the application's cache directory.
 * - An SVG decoder.
 *
 * @param context The context used to initialize the cache.
 * @return An [ImageLoaderFactory] instance with the defined caching configuration.
 */
fun getCoilCacheStrategy(context: Context): ImageLoaderFactory = ImageLoaderFactory {
  // respectCacheHeaders(false) makes cached responses reusable even when HTTP cache headers forbid
  // caching. A new loader is built each time the factory is called.
  ImageLoader.Builder(context)
            .memoryCache {
                // maxSizePercent takes a fraction, so 0.20 means 20%, not 0.2%.
                MemoryCache.Builder(context)
                    .maxSizePercent(0.20) // 20% del espacio disponible
                    .build()
            }
            .diskCache {
                // The limit is 5 × 1024 × 1024 = 5,242,880 bytes. Because the cache sits under
                // cacheDir, the system may clear it.
                DiskCache.Builder()
                    .directory(context.cacheDir.resolve("i_love_pdf_coil_image_cache"))
                    .maxSizeBytes(5 * 1024 * 1024) // Cache máximo: 5 MB
                    .build()
            }
            .respectCacheHeaders(false) // Forza el uso de la caché incluso si la respuesta lo desactiva
            .components {
                // Without this decoder, SVG images fail to decode.
                add(SvgDecoder.Factory())
            }
            .build()
}

/*
 * Builds the Coil image loader used for raster images. Coil tries decoder factories in the order
 * they are added, so ProgressiveJpegGuardDecoder is asked before the SVG, GIF or animated,
 * thumbnail and TIFF decoders. One low-RAM check drives two settings: the share of memory given to
 * the memory cache and whether RGB565 bitmaps are allowed. Decoded images are also kept in a disk
 * cache under the app's cache directory.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.media

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import coil3.ImageLoader
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.memory.MemoryCache
import coil3.request.allowRgb565
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.android.ilovepdf.ui.components.imageViewer.viewer.data.ThumbnailDecoder

/**
 * Factory para el [ImageLoader] de Coil (pipeline de imágenes raster).
 */
internal fun singletonImageLoader(context: Context): ImageLoader {
    val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)
    // If the ActivityManager service is not available, the device is treated as not low-RAM.
    val isLowRam = activityManager?.isLowRamDevice == true

    // A low-RAM device gets a smaller memory cache: 0.15 instead of 0.25.
    val memoryCachePercent = if (isLowRam) 0.15 else 0.25

    return ImageLoader.Builder(context)
        .components {
            add(ProgressiveJpegGuardDecoder.Factory())
            add(SvgDecoder.Factory(false))
            // AnimatedImageDecoder relies on the platform ImageDecoder, which exists only from API
            // 28 (P), so older devices fall back to GifDecoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(AnimatedImageDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
            add(ThumbnailDecoder.Factory())
            add(CoilTiffDecoder.Factory())
        }
        .memoryCache {
            MemoryCache.Builder()
                .maxSizePercent(context, percent = memoryCachePercent)
                .build()
        }
        .diskCache {
            // The cache lives in cacheDir/image_cache/coil and is capped at 2 percent of the disk
            // space Coil measures there.
            DiskCache.Builder()
                .directory(context.cacheDir.resolve("image_cache/coil").absoluteFile)
                .maxSizePercent(0.02)
                .build()
        }
        .crossfade(durationMillis = 100)
        .allowRgb565(isLowRam)
        .build()
}

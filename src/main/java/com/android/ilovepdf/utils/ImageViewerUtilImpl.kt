/*
 * Loads image files into ImageViews through Glide, and only loadImage goes through the shared
 * bitmap caches. loadImage tries the memory cache, then the disk cache. A hit is shown at once; a
 * miss is fetched by loadBitmap and stored in both caches when it arrives. The render methods go
 * straight to loadBitmap without touching either cache, while loadScaledBitmap decodes on the
 * calling thread with BitmapFactory. Each callback runs after the view's bitmap has been set.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * Image loading with Glide. Bitmaps loaded by path are kept in the shared memory and disk caches,
 * so a path loaded once comes back without decoding again.
 */
class ImageViewerUtilImpl(
    private val bitmapLruCache: BitmapLruCache,
    private val diskLruCache: BitmapDiskLruCache
) : ImageViewerUtil {

    override fun loadImage(path: String, imageView: ImageView, onBitmapReady: (Bitmap) -> Unit) {
        // Memory is tried before disk, and a disk hit is copied into memory so that the next call
        // for the same path is served from memory.
        val cached = bitmapLruCache.getBitmap(path) ?: diskLruCache.getBitmap(path)
        if (cached != null) {
            bitmapLruCache.storeBitmap(path, cached)
            imageView.setImageBitmap(cached)
            onBitmapReady(cached)
            return
        }
        // On a miss the bitmap is written to both caches before it is shown, so a later loadImage
        // for this path skips Glide entirely.
        loadBitmap(imageView, path) { bitmap ->
            bitmapLruCache.storeBitmap(path, bitmap)
            diskLruCache.putBitmap(path, bitmap)
            imageView.setImageBitmap(bitmap)
            onBitmapReady(bitmap)
        }
    }

    override fun renderImage(targetView: ImageView, imagePath: String, callback: (Bitmap) -> Unit) {
        loadBitmap(targetView, imagePath) { bitmap ->
            targetView.setImageBitmap(bitmap)
            callback(bitmap)
        }
    }

    override fun renderImageAndPutBackgroundToContainer(
        targetView: ImageView,
        container: View,
        imagePath: String,
        callback: (Bitmap) -> Unit
    ) {
        loadBitmap(targetView, imagePath) { bitmap ->
            targetView.setImageBitmap(bitmap)
            // The one Bitmap backs both the ImageView and the container's background drawable.
            container.background = BitmapDrawable(container.resources, bitmap)
            callback(bitmap)
        }
    }

    override fun renderAnimatedImage(targetView: ImageView, imagePath: String) {
        // Without asBitmap, Glide can keep animated files such as GIFs as animated drawables.
        Glide.with(targetView).load(File(imagePath)).into(targetView)
    }

    /**
     * Decodes the file at 1/[scale] of its size, then fits it inside maxWidth × maxHeight.
     */
    override fun loadScaledBitmap(path: String, imageView: ImageView, maxWidth: Int, maxHeight: Int, scale: Int) {
        // A scale below 1 is raised to 1, which is full size; for example, scale 4 decodes a
        // 4000×3000 file at about 1000×750.
        val options = BitmapFactory.Options().apply { inSampleSize = scale.coerceAtLeast(1) }
        // If the file cannot be decoded, the view is left unchanged.
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return
        // The ratio is capped at 1, so images only shrink: 1000×750 with a 500×500 limit gives
        // min(0.5, 0.667, 1) = 0.5, which scales to 500×375.
        val ratio = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height, 1f)
        val scaled = if (ratio < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), true)
        } else {
            bitmap
        }
        imageView.setImageBitmap(scaled)
    }

    private fun loadBitmap(view: ImageView, path: String, onReady: (Bitmap) -> Unit) {
        // The no-argument CustomTarget asks Glide for the image at its original size.
        Glide.with(view).asBitmap().load(File(path)).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onReady(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}

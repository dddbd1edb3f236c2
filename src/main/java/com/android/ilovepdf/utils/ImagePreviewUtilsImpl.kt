/*
 * Shows a preview of an image path in an ImageView by trying the memory cache, then the disk
 * cache, then decoding the file itself. Lookups run on the IO dispatcher and every result is set
 * on the view on the main dispatcher. A disk hit is copied into memory, and a fresh decode is
 * stored in both caches, so later calls for the same path stop at an earlier tier.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.widget.ImageView
import com.android.ilovepdf.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagePreviewUtilsImpl(
    private val memoryCache: BitmapLruCache,
    private val diskLruCache: BitmapDiskLruCache,
    private val context: Context
) : ImagePreviewUtil {
    /**
     * The target thumbnail size in pixels is read from dimension resources once, when the instance
     * is built.
     */
    private val bitmapHeight =
        context.resources.getDimensionPixelSize(R.dimen.file_pic_height)
    private val bitmapWidth =
        context.resources.getDimensionPixelSize(R.dimen.file_pic_width)

    override fun showPreview(path: String, targetView: ImageView, placeHolder: Drawable?) {
        // An exception anywhere in the chain is caught below, and the placeholder is shown
        // instead.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var bitmap: WeakReference<Bitmap?> = WeakReference(memoryCache.getBitmap(path))
                if (bitmap.get() != null) {
                    withContext(Dispatchers.Main) {
                        targetView.setImageBitmap(bitmap.get())
                    }
                    return@launch
                } else {
                    bitmap = WeakReference(getBitmapFromDisk(path))
                    if (bitmap.get() != null) {
                        withContext(Dispatchers.Main) {
                            targetView.setImageBitmap(bitmap.get())
                        }
                        return@launch
                    } else {
                        // A null result from this last step is passed to the view as it is, not
                        // replaced by the placeholder.
                        bitmap = WeakReference(getImageBitmap(path, targetView))
                        withContext(Dispatchers.Main) {
                            targetView.setImageBitmap(bitmap.get())
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    targetView.setImageDrawable(placeHolder)
                }
            }
        }
    }

    /**
     * Promotes a disk-cache hit into the memory cache so the next request is served from memory.
     * Returns null when the disk cache has nothing for the path.
     */
    private fun getBitmapFromDisk(path: String): Bitmap? {
        diskLruCache.getBitmap(path)?.also { bitmap ->
            memoryCache.storeBitmap(path, bitmap)
            return bitmap
        }
        return null
    }

    private suspend fun getImageBitmap(path: String, imageView: ImageView): Bitmap? {
        return withContext(Dispatchers.IO) {
            // Decodes the full file, then crops and scales it to the resource size. The result is
            // stored in both caches, keyed by path.
            val bitmap = ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeFile(path),
                bitmapWidth,
                bitmapHeight
            )
            bitmap?.let {
                diskLruCache.putBitmap(path, it) // Save in DiskCache
                memoryCache.storeBitmap(path, it) // Save in MemoryCache
            }
            bitmap
        }
    }
}

/*
 * Shows a document preview in an ImageView by trying the memory cache, then the disk, and finally
 * generating a bitmap from the document at path. The placeholder is set first, so any earlier
 * image is replaced at once. Any exception leaves the placeholder showing.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

internal suspend fun DocumentPreviewUtilImpl.showPreviewCoroutine(
    targetView: ImageView,
    placeholder: Drawable,
    path: String,
    lastModification: Long
) {
    try {
        targetView.setImageDrawable(placeholder)
        var bitmapRef: WeakReference<Bitmap?> = WeakReference(memoryCache.getBitmap(path))
        // When shouldGenerateBitmapDirectly returns true for lastModification, both caches are
        // skipped and the bitmap is always generated afresh.
        if (!shouldGenerateBitmapDirectly(lastModification)) {
            if (bitmapRef.get() != null) {
                // View updates switch to Dispatchers.Main. Each cache hit returns early, so
                // generation does not run.
                withContext(Dispatchers.Main) {
                    targetView.setImageBitmap(bitmapRef.get())
                }
                return
            } else {
                bitmapRef = WeakReference(getBitmapFromDisk(path))
                if (bitmapRef.get() != null) {
                    withContext(Dispatchers.Main) {
                        targetView.setImageBitmap(bitmapRef.get())
                    }
                    return
                }
            }
        }
        val bitmap = getDocumentBitmap(path, targetView)
        withContext(Dispatchers.Main) {
            // If generation yields null, the view falls back to the placeholder.
            if (bitmap != null) {
                targetView.setImageBitmap(bitmap)
            } else {
                targetView.setImageDrawable(placeholder)
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            targetView.setImageDrawable(placeholder)
        }
    }
}

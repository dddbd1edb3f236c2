/*
 * Fetches a TXT file's thumbnail from the memory cache keyed by its path, renders it on a miss,
 * then switches to the main thread to show it or a placeholder bitmap sized to the given
 * dimensions.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.android.ilovepdf.extensions.safeExecution
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Loads the TXT thumbnail from the memory cache, or renders it when missing,
 * then shows it (or the placeholder) on the main thread
 */
internal suspend fun DocumentPreviewUtilImpl.loadTxtPreview(
    path: String,
    realWidth: Int,
    realHeight: Int,
    targetView: ImageView,
    placeholder: Drawable?
) {
    val previewPic = Ref.ObjectRef<WeakReference<Bitmap>>()
    // A cache miss wraps null, so an empty reference means the thumbnail must be rendered.
    previewPic.element = WeakReference(memoryCache.getBitmap(getHomeCacheKey(path)))
    if (previewPic.element?.get() == null) {
        previewPic.element = WeakReference(BitmapUtils.getTxtFileThumbnail(path, realWidth, realHeight))
    }

    // The lookup and rendering run on the caller's dispatcher; only the view update moves to the
    // main thread.
    withContext(Dispatchers.Main) {
        if (previewPic.element?.get() == null) {
            safeExecution {
                // A null placeholder leaves the view's current image unchanged.
                placeholder?.let {
                    targetView.setImageBitmap(BitmapUtils.drawableToBitmap(it, realWidth, realHeight))
                }
            }
        } else {
            targetView.setImageBitmap(previewPic.element?.get())
        }
    }
}

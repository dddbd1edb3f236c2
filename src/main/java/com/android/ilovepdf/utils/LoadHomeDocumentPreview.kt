/*
 * Shows a first-page preview of the PDF at path in targetView, reusing a memory-cached bitmap when
 * one exists under getHomeCacheKey(path). It stops without touching the view if the PDF SDK fails
 * to initialise. Opening and rendering run on the caller's dispatcher, and only the image
 * assignment switches to Main.
 */
package com.android.ilovepdf.utils

import android.net.Uri
import android.widget.ImageView
import com.pspdfkit.document.PdfDocumentLoader
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentPreviewUtilImpl.loadHomeDocumentPreview(
    path: String,
    targetView: ImageView,
) {
    val sdkInitialized = pdfSdkInitializer.ensureInitialized().isSuccess
    if (!sdkInitialized) return

    // The cache key is computed the same way for lookup and store, so a later call for the same
    // path finds this render.
    var bitmapRef = WeakReference(memoryCache.getBitmap(getHomeCacheKey(path)))

    if (bitmapRef.get() == null) {
        val uri = Uri.fromFile(File(path))
        val document = PdfDocumentLoader.openDocument(context, uri)

        // Page 0 is scaled by calculateBitmapSize to fit within homeBitmapWidth by
        // homeBitmapHeight.
        val bitmapSize = calculateBitmapSize(
            document = document,
            width = homeBitmapWidth.toFloat(),
            height = homeBitmapHeight.toFloat(),
        )

        val bitmap = document.renderPageToBitmap(
            context,
            0,
            bitmapSize.width.toInt(),
            bitmapSize.height.toInt(),
        )

        // A null render is never cached, so the next call for this path tries rendering again.
        if (bitmap != null) {
            memoryCache.storeBitmap(getHomeCacheKey(path), bitmap)
        }
        bitmapRef = WeakReference(bitmap)
    }
    withContext(Dispatchers.Main) {
        targetView.setImageBitmap(bitmapRef.get())
    }
}

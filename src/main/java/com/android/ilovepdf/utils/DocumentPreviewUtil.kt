/*
 * Declares how callers obtain document previews: suspend functions return a nullable Bitmap,
 * render and show functions draw into a given ImageView with an optional placeholder, and two
 * suspend calls clear caches.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

interface DocumentPreviewUtil {

    suspend fun getHomeDocumentPreview(path: String): Bitmap?

    fun renderHomeDocumentPreview(path: String, targetView: ImageView, placeholder: Drawable?)

    /**
     * Width and height default to null, so callers may omit the size.
     */
    fun renderTxtDocumentPreview(
        path: String, targetView: ImageView,
        placeholder: Drawable?, width: Int? = null, height: Int? = null
    )

    suspend fun getTxtDocumentPreview(path: String, width: Int? = null, height: Int? = null): Bitmap?

    suspend fun getPDFThumbnail(path: String, width: Float, height: Float): Bitmap?

    fun renderPage(path: String, targetView: ImageView)

    fun showPreview(path: String, lastModification: Long, targetView: ImageView, placeholder: Drawable?)

    suspend fun clearMemoryCache()

    suspend fun clearDocumentsCache()
}

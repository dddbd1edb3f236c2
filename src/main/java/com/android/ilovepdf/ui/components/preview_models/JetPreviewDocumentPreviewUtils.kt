/*
 * Gives preview rendering a DocumentPreviewUtil that needs no real documents, since no method
 * reads its path argument. The home preview is a newly drawn 700 by 900 ARGB_8888 bitmap filled
 * with solid red. The PDF thumbnail is decoded from a bundled drawable through the context's
 * resources. The cache-clearing and view-rendering methods do nothing.
 */
package com.android.ilovepdf.ui.components.preview_models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.android.ilovepdf.R
import com.android.ilovepdf.utils.DocumentPreviewUtil

class JetPreviewDocumentPreviewUtils(
    private val context: Context
): DocumentPreviewUtil {

    /**
     * Each call allocates a new bitmap, so callers never share an instance. The Rect spans the
     * full width and height, so every pixel is painted red.
     */
    override suspend fun getHomeDocumentPreview(path: String): Bitmap {
        val width = 700
        val height = 900
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val paint = Paint().apply {
            color = Color.RED
            style = Paint.Style.FILL
        }
        val rect = Rect(0, 0, width, height)
        canvas.drawRect(rect, paint)
        return bmp
    }

    override suspend fun getTxtDocumentPreview(path: String, width: Int?, height: Int?): Bitmap {
        TODO("Not yet implemented")
    }

    override suspend fun clearDocumentsCache() {
        return
    }

    override suspend fun clearMemoryCache() {
        return
    }

    /**
     * The width and height arguments are not used. The result has the size of the decoded
     * drawable, which BitmapFactory scales for the screen density.
     */
    override suspend fun getPDFThumbnail(path: String, width: Float, height: Float): Bitmap {
        return BitmapFactory.decodeResource(context.resources, R.drawable.preview_doc_1_thumbnail)
    }

    /**
     * This method and the other view methods below leave targetView untouched, so the ImageView
     * keeps whatever it showed before and never receives the placeholder.
     */
    override fun renderHomeDocumentPreview(path: String, targetView: ImageView, placeholder: Drawable?) { }

    override fun renderTxtDocumentPreview(
        path: String,
        targetView: ImageView,
        placeholder: Drawable?,
        width: Int?,
        height: Int?
    ) { }

    override fun showPreview(
        path: String,
        lastModification: Long,
        targetView: ImageView,
        placeholder: Drawable?
    ) { }

    override fun renderPage(path: String, targetView: ImageView) { }
}

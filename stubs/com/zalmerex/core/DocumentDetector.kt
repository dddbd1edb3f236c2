// Stand-in for the Zalmerex document-scanner SDK border detection (com.zalmerex.core; no registry serves it).
// Finds the page as the bounding box of the rows and columns that are mostly brighter than the image mean.
package com.zalmerex.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import java.io.File

class DocumentDetector private constructor() {
    fun detectDocument(image: File): Quadrangle? =
        detectDocument(BitmapFactory.decodeFile(image.path, BitmapFactory.Options().apply { inSampleSize = 8 }))

    fun detectDocument(image: Bitmap?): Quadrangle? {
        image ?: return null
        val scale = 128f / maxOf(image.width, image.height)
        val small = if (scale < 1f) Bitmap.createScaledBitmap(image, maxOf(1, (image.width * scale).toInt()), maxOf(1, (image.height * scale).toInt()), true) else image
        val w = small.width
        val h = small.height
        val pixels = IntArray(w * h).also { small.getPixels(it, 0, w, 0, 0, w, h) }
        val luma = IntArray(pixels.size) { (Color.red(pixels[it]) * 299 + Color.green(pixels[it]) * 587 + Color.blue(pixels[it]) * 114) / 1000 }
        val mean = luma.average()
        val bright = BooleanArray(luma.size) { luma[it] > mean }
        val rows = (0 until h).filter { y -> (0 until w).count { bright[y * w + it] } > w / 3 }
        val cols = (0 until w).filter { x -> (0 until h).count { bright[it * w + x] } > h / 3 }
        if (rows.isEmpty() || cols.isEmpty()) return null
        val left = cols.first().toFloat() / w
        val right = (cols.last() + 1).toFloat() / w
        val top = rows.first().toFloat() / h
        val bottom = (rows.last() + 1).toFloat() / h
        if ((right - left) * (bottom - top) < 0.05f) return null
        return Quadrangle(PointF(left, top), PointF(right, top), PointF(right, bottom), PointF(left, bottom))
    }

    companion object {
        @JvmStatic
        fun create(context: Context): DocumentDetector = DocumentDetector()
    }
}

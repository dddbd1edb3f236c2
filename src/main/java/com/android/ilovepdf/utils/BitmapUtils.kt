package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File

object BitmapUtils {

    /**
     * Returns null instead of throwing on any failure. Width and height default to the drawable's
     * intrinsic size.
     */
    fun drawableToBitmap(
        drawable: Drawable,
        width: Int = drawable.intrinsicWidth,
        height: Int = drawable.intrinsicHeight
    ): Bitmap? {
        try {
            if (drawable is BitmapDrawable) {
                val bitmapDrawable: BitmapDrawable = drawable
                if (bitmapDrawable.bitmap != null) {
                    // createScaledBitmap rejects a width or height of zero or less, so this path
                    // returns null for a drawable with no intrinsic size.
                    return Bitmap.createScaledBitmap(
                        bitmapDrawable.bitmap,
                        width,
                        height,
                        false
                    )
                }
            }


            // Intrinsic size is -1 for drawables without one, so fall back to a 1x1 bitmap.
            val bitmap: Bitmap = if (width > 0 && height > 0) {
                Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
            } else {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }

            val canvas = Canvas(bitmap)
            // Bounds must cover the canvas before drawing, or the drawable renders into an empty
            // area.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (_: Exception) {
            return null
        }
    }

    /**
     * Creates a thumbnail bitmap for a text (TXT) file,
     * showing up to the first 100 lines on a white background.
     *
     * @param path Absolute path to the .txt file
     */
    fun getTxtFileThumbnail(path: String, bitmapWidth: Int, bitmapHeight: Int): Bitmap? {
        return try {
            // Only the first 100 lines are read, overriding the default of 5.
            val text = getTextForThumbnail(path, 100)
            // A missing file, a non-regular file or an empty file gives no thumbnail.
            if (text.isEmpty()) return null
            return getTxtBitmap(text, bitmapWidth, bitmapHeight)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Renders text into a Bitmap, with padding and text wrapping,
     * stopping when there is no vertical space left.
     *
     * @param text Text to draw
     * @param textSize Text size in pixels
     * @param textColor Text color
     * @param padding Padding in pixels
     */
    private fun getTxtBitmap(
        text: String,
        bitmapWidth: Int,
        bitmapHeight: Int,
        textSize: Float = 14f,
        textColor: Int = Color.BLACK,
        padding: Float = 20f,
    ): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = textSize
            this.color = textColor
        }

        // Text wrapping
        val textLines = mutableListOf<String>()
        text.split("\n").forEach { paragraph ->
            if (paint.measureText(paragraph) + 2 * padding <= bitmapWidth) {
                textLines.add(paragraph)
            } else {
                val words = paragraph.split(" ")
                // Lines are built word by word. A single word wider than the line still stays
                // whole on its own line.
                var line = words[0]
                for (i in 1 until words.size) {
                    val candidateLine = "$line ${words[i]}"
                    if (paint.measureText(candidateLine) + 2 * padding <= bitmapWidth) {
                        line = candidateLine
                    } else {
                        textLines.add(line)
                        line = words[i]
                    }
                }
                textLines.add(line)
            }
        }

        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // White background
        canvas.drawColor(Color.WHITE)

        // Draw lines
        var y = padding + textSize
        for (line in textLines) {
            canvas.drawText(line, padding, y, paint)
            y += textSize // line height
            // Stops once the next baseline would pass the bottom padding. With a height of 200,
            // ten lines fit (baselines 34 to 160). The first line is always drawn.
            if (y + textSize > bitmapHeight - padding) break // stop if out of space
        }

        return bitmap
    }

    /**
     * useLines reads lazily, so only the first lines are read, and it closes the file afterwards.
     */
    private fun getTextForThumbnail(path: String, lines: Int = 5): String {
        val file = File(path)
        if (!file.exists() || !file.isFile) return ""

        return file.useLines(Charsets.UTF_8) {
            it.take(lines).joinToString("\n")
        }
    }
}

// Stand-in for Aire (com.github.awxkee:aire, JitPack only, native): the four adjustments the image editor calls,
// done with android.graphics colour matrices and a canvas.
package com.awxkee.aire

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

object Aire {
    fun brightness(bitmap: Bitmap, bias: Float): Bitmap {
        val b = bias * 255f
        return filtered(bitmap, ColorMatrix(floatArrayOf(1f, 0f, 0f, 0f, b, 0f, 1f, 0f, 0f, b, 0f, 0f, 1f, 0f, b, 0f, 0f, 0f, 1f, 0f)))
    }

    fun contrast(bitmap: Bitmap, gain: Float): Bitmap {
        val t = 128f * (1f - gain)
        return filtered(bitmap, ColorMatrix(floatArrayOf(gain, 0f, 0f, 0f, t, 0f, gain, 0f, 0f, t, 0f, 0f, gain, 0f, t, 0f, 0f, 0f, 1f, 0f)))
    }

    /**
     * The tonemap argument is ignored here, so true and false give the same result, unlike Aire,
     * which uses it.
     */
    fun saturation(bitmap: Bitmap, saturation: Float, tonemap: Boolean): Bitmap =
        filtered(bitmap, ColorMatrix().apply { setSaturation(saturation) })

    fun rotate(bitmap: Bitmap, angleDegrees: Float, anchorX: Int, anchorY: Int, newWidth: Int, newHeight: Int): Bitmap {
        val out = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        Canvas(out).apply {
            translate((newWidth - bitmap.width) / 2f, (newHeight - bitmap.height) / 2f)
            rotate(angleDegrees, anchorX.toFloat(), anchorY.toFloat())
            drawBitmap(bitmap, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        return out
    }

    private fun filtered(bitmap: Bitmap, matrix: ColorMatrix): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(bitmap, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
        return out
    }
}

// Stand-in for the Zalmerex document-scanner SDK UI (com.zalmerex.ui; no registry serves it): the magnifier shown
// beside BorderDetectionImageView while a corner is dragged.
package com.zalmerex.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

/** Shows the image around a point, twice enlarged, with a cross at the centre. */
class MagnifierView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    private var focus: PointF? = null
    private val cross = Paint().apply { color = Color.WHITE; strokeWidth = 2f }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        invalidate()
    }

    internal fun show(imageX: Float, imageY: Float) {
        focus = PointF(imageX, imageY)
        visibility = VISIBLE
        invalidate()
    }

    internal fun hide() {
        focus = null
        visibility = INVISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        val f = focus ?: return
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        canvas.scale(2f, 2f)
        canvas.drawBitmap(b, -f.x, -f.y, null)
        canvas.restore()
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), cross)
        canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, cross)
    }
}

class MagnifierBorderDetectionListener(private val magnifier: MagnifierView) : BorderDetectionImageView.Listener {
    override fun onCornerMoved(imageX: Float, imageY: Float) = magnifier.show(imageX, imageY)
    override fun onCornerReleased() = magnifier.hide()
}

/*
 * An image view that shows only its left part. Each draw clips to a rectangle spanning clipRatio
 * of the width, and setting clipRatio triggers a redraw.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class ClippedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    var clipRatio: Float = 0.5f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        clipPath.reset()
        // At 0.5 on a 200 px wide view, everything from x = 100 onward is hidden.
        val clipRight = width * clipRatio
        clipPath.addRect(0f, 0f, clipRight, height.toFloat(), Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}

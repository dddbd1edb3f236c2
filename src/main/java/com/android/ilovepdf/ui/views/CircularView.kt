/*
 * Draws a filled circle centred in the view, with an outlined ring just outside it. Changing
 * fillColor rebuilds the fill paint and redraws. The border paint is built once at construction
 * from a colour resource. onDraw paints the fill first, so the ring lands on top of it.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.android.ilovepdf.R
import com.android.ilovepdf.utils.ResourceUtils

import kotlin.math.min

class CircularView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var fillColor: Int = Color.WHITE
        set(value) {
            field = value
            setupFillPaint()
            invalidate()
        }

    companion object {
        private const val DEFAULT_BORDER = 4f
        private const val DEFAULT_PADDING = 16f
    }


    private var borderWidth: Float = DEFAULT_BORDER
    /**
     * Converted to pixels once, using the system density.
     */
    private var relativePadding: Int = DEFAULT_PADDING.toPx

    private lateinit var fillPaint: Paint
    private lateinit var borderPaint: Paint

    init {
        setupBorderPaint()
        setupFillPaint()
    }

    private fun setupFillPaint() {
        fillPaint = Paint().apply {
            isAntiAlias = true
            color = fillColor
            style = Paint.Style.FILL
        }
    }

    private fun setupBorderPaint() {
        borderPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toPx.toFloat()
            isAntiAlias = true
            color = ResourceUtils.getColor(context, R.color.icon_outlined)

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawFillCircle(canvas)
        drawBorder(canvas)
    }

    private fun drawFillCircle(canvas: Canvas) {
        // With relativePadding at 32 px, a 100x80 view gives min(68, 48) / 2 = 24 as the radius.
        val fillRadius = min(width - relativePadding, height - relativePadding) / 2f
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()
        canvas.drawCircle(centerX, centerY, fillRadius, fillPaint)
    }

    private fun drawBorder(canvas: Canvas) {
        val borderRadius =
            ((min(width - relativePadding, height - relativePadding) + (borderWidth * 2)).toInt()) / 2f + 0f
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()
        canvas.drawCircle(centerX, centerY, borderRadius, borderPaint)
    }
}

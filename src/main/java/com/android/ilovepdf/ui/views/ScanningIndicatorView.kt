/*
 * Draws a horizontal line with a blurred glow that sweeps down and up the view without stopping.
 * Each onDraw call moves the line by stepPerFrame pixels and then calls invalidate, which asks for
 * the next frame. The line turns back at each end of the view. onScanning and onSearching only
 * change the two paint colors, which take effect on the next frame.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.android.ilovepdf.R

class ScanningIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Drops defStyleRes and delegates to the three-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        this(context, attrs, defStyleAttr)

    private lateinit var paint: Paint
    private lateinit var blurPaint: Paint
    /**
     * The y position of the line in pixels; it moves by stepPerFrame on every frame.
     */
    private var endY: Int = 0
    private val lineSize: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.scanner_line_indicator_size) }
    private val blurSize: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.scanner_blur_indicator_size) }
    private var stepPerFrame: Int = 5
    private var reverseAnimation = false

    init {
        setupPaint()
        // A FrameLayout skips onDraw unless it has a background, so setting even a transparent one
        // lets the line be drawn.
        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setupPaint() {
        paint = Paint()
        paint.color = Color.WHITE
        paint.strokeWidth = lineSize.toFloat()
        blurPaint = Paint()
        // Copies the base paint's settings, then gives the glow its own width and a blur mask with
        // a 15-pixel radius.
        blurPaint.set(paint)
        blurPaint.color = Color.WHITE
        blurPaint.strokeWidth = blurSize.toFloat()
        blurPaint.maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawIndicator(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Restarts at the top so endY stays a multiple of stepPerFrame, which the equality check in
        // checkReverseAnimation needs.
        endY = 0
        reverseAnimation = false
    }

    private fun drawIndicator(canvas: Canvas) {
        checkReverseAnimation()
        setupNextFrame()
        // The glow is drawn over the same line, so both share one position.
        canvas.drawLine(left.toFloat(), endY.toFloat(), right.toFloat(), endY.toFloat(), paint)
        canvas.drawLine(left.toFloat(), endY.toFloat(), right.toFloat(), endY.toFloat(), blurPaint)
        // Invalidating inside onDraw schedules the next frame, which keeps the animation running
        // while the view is drawn.
        invalidate()
    }

    private fun checkReverseAnimation() {
        when {
            // With height 100 and stepPerFrame 5, the drawn line swings between 5 and 105, flipping
            // direction when endY reaches 105 and again at 5.
            endY >= height + stepPerFrame -> { reverseAnimation = true }
            endY == stepPerFrame -> { reverseAnimation = false }
        }
    }

    private fun setupNextFrame() {
        // Moves up while reversing and down otherwise.
        if (reverseAnimation) endY -= stepPerFrame
        else endY += stepPerFrame
    }

    fun onScanning() {
        paint.color = Color.BLUE
        blurPaint.color = Color.CYAN
        invalidate()
    }

    fun onSearching() {
        paint.color = Color.WHITE
        blurPaint.color = Color.WHITE
        invalidate()
    }
}

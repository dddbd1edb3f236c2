/*
 * Draws a camera focus ring as a transparent overlay that reacts to FocusIndicator calls.
 * showStart switches to START, where onDraw shrinks a white ring frame by frame. showFinished
 * switches to FINISHED and draws a fixed half-size ring in green or red. hide and the initial
 * NOTHING state draw nothing. The ring is centred on the point from setPosition, or on the view's
 * centre if no position has been set.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.android.ilovepdf.R
import com.zalmerex.camera.FocusIndicator

class CustomFocusIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FocusIndicator {

    /**
     * Set up once in init by setupPaint; it uses a stroke style so the circle is drawn as a ring,
     * and each show call changes its colour.
     */
    private lateinit var paint: Paint
    private var centerPoint: Point? = null
    private var visibleFocus: Boolean = false
    private val initialRadius: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.focus_indicator)
    }
    /**
     * Current radius of the shrinking ring in START; null means the next START frame begins again
     * at initialRadius.
     */
    private var variableRadius: Int? = null

    private var currentState = IndicatorState.NOTHING

    /**
     * Extra four-argument constructor; defStyleRes is not passed on.
     */
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : this(context, attrs, defStyleAttr)


    private enum class IndicatorState {
        START,
        FINISHED,
        HIDE,
        NOTHING
    }


    init {
        currentState = IndicatorState.NOTHING
        setFocusVisible(false)
        setBackgroundColor(Color.TRANSPARENT)
        setupPaint()
    }

    private fun setupPaint() {
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth =
            context.resources.getDimensionPixelSize(R.dimen.focus_stroke_indicator).toFloat()
        paint.isAntiAlias = true
    }

    private fun setFocusVisible(visible: Boolean) {
        this.visibleFocus = visible
    }

    private fun setFocusColor(@ColorInt color: Int) {
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        when (currentState) {
            IndicatorState.START -> drawIndicatorStart(canvas)
            IndicatorState.FINISHED -> drawFocusedIndicator(canvas)
            IndicatorState.NOTHING -> {}
            IndicatorState.HIDE -> {}
        }
    }

    private fun drawIndicatorStart(canvas: Canvas) {
        setupCenterPoint()

        // Example with an initialRadius of 100 px: frames draw radii 100, 90, 80, 70, 60 and 50;
        // the radius is then 40, below 50, so that frame draws the ring at 50 and resets the
        // radius.
        if (variableRadius == null) variableRadius = initialRadius

        // While the radius is at least half of initialRadius, a circle is drawn at it and the
        // radius drops by 10 px.
        if (variableRadius!! >= initialRadius / 2) {
            canvas.drawCircle(
                centerPoint!!.x.toFloat(),
                centerPoint!!.y.toFloat(),
                variableRadius!!.toFloat(),
                paint
            )

            variableRadius = variableRadius!! - 10

            // Invalidating from inside onDraw asks for another frame, which is what animates the
            // shrink; the else branch does not invalidate, so the animation stops there.
            invalidate()
        } else {
            canvas.drawCircle(
                centerPoint!!.x.toFloat(),
                centerPoint!!.y.toFloat(),
                initialRadius / 2.0f,
                paint
            )

            // Reset only here, when the shrink completes; if the state changes mid-shrink, a later
            // START continues from the leftover radius.
            variableRadius = null
        }
    }

    private fun drawFocusedIndicator(canvas: Canvas) {
        setupCenterPoint()

        canvas.drawCircle(
            centerPoint!!.x.toFloat(),
            centerPoint!!.y.toFloat(),
            initialRadius / 2.0f,
            paint
        )
    }

    private fun setupCenterPoint() {
        // The centre comes from the layout size only when setPosition has not supplied one; once
        // set, it stays until the next setPosition.
        if (centerPoint == null) centerPoint = getCenterOfIndicator()
    }

    private fun getCenterOfIndicator(): Point = Point(width / 2, height / 2)

    override fun setPosition(x: Int, y: Int) {
        centerPoint = Point(x, y - 265) // fixed vertical offset applied to the touch position
    }

    override fun showStart() {
        currentState = IndicatorState.START
        setFocusVisible(true)
        setFocusColor(Color.WHITE)
        invalidate()
    }

    override fun showFinished(success: Boolean) {
        currentState = IndicatorState.FINISHED
        // The radius stays at half of initialRadius, the size where the shrink ends.
        setFocusColor(if (success) Color.GREEN else Color.RED)
        invalidate()
    }

    override fun hide() {
        currentState = IndicatorState.HIDE
        setFocusVisible(false)
        invalidate()
    }
}

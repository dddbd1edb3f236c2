package com.android.ilovepdf.ui.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.android.ilovepdf.R
import kotlin.math.hypot

/**
 * A rounded container that paints a circle growing from the last touched point
 * until it covers the whole view, and shrinks it back to nothing when deselected.
 *
 * The expansion and reduction durations are proportional to the radius still to
 * be covered, relative to {@link #getMaxRadiusFromTouchPoint()}.
 */
class ExpandableCircularView : FrameLayout {
  private var circlePaint = Paint()
  /**
   * Touch point the circle grows from. It stays (0, 0) until the first ACTION_DOWN, so until then
   * the circle starts from the top-left corner.
   */
  private var initialX = 0f
  private var initialY = 0f
  private var circleRadius = 0f

  private val defaultBackgroundColor = Color.WHITE

  private val defaultExpandableColor = Color.WHITE

  /**
   * 16 dp in pixels; at density 2 this is 32 px.
   */
  private val defaultCornerRadius = context.resources.displayMetrics.density * 16

  private val animator = ValueAnimator()
  private var cornerRadius = defaultCornerRadius
  private var expandableColor = defaultExpandableColor

  private lateinit var onTouchListener: OnTouchListener

  constructor(context: Context) : super(context) {
    init(null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    init(attrs)
  }

  private fun init(attrs: AttributeSet?) {
    setupAttrs(attrs)
    setupCirclePaint()
    // The touch listener is installed from a posted task, so touches that arrive before it runs
    // leave the origin unchanged.
    post {
      // This line of code is forcing the onDraw to be
      // executed even if it is a View Group
      @Suppress("DEPRECATION") setWillNotDraw(false)
      setupOnTouchListener()
      setOnTouchListener(onTouchListener)
    }
  }

  private fun setupCirclePaint() {
    circlePaint = Paint().apply {
      isAntiAlias = true
      color = expandableColor
    }
  }

  /**
   * Setup the custom attributes given by the xml call of the custom view.
   * [R.styleable.ExpandableCircularView_custom_background_color]
   * [R.styleable.ExpandableCircularView_corner_radius]
   * [R.styleable.ExpandableCircularView_expandable_background_color]
   */
  private fun setupAttrs(attrs: AttributeSet?) {
    val styledAttributes = context.theme.obtainStyledAttributes(
      attrs, R.styleable.ExpandableCircularView, 0, 0
    )
    try {
      val backgroundColor = styledAttributes.getColor(
        R.styleable.ExpandableCircularView_custom_background_color, defaultBackgroundColor
      )
      cornerRadius = styledAttributes.getDimension(
        R.styleable.ExpandableCircularView_corner_radius,
        defaultCornerRadius
      )
      expandableColor = styledAttributes.getColor(
        R.styleable.ExpandableCircularView_expandable_background_color,
        defaultExpandableColor
      )
      background = getRoundedBackground(backgroundColor, cornerRadius)
    } finally {
      styledAttributes.recycle()
    }
  }

  private fun getRoundedBackground(
    backgroundColor: Int, cornerRadius: Float
  ): ShapeDrawable {
    // Eight values are the x and y radii of the four corners. Passing no inset gives a filled
    // shape.
    val radius = floatArrayOf(
      cornerRadius, cornerRadius, cornerRadius, cornerRadius,
      cornerRadius, cornerRadius, cornerRadius, cornerRadius
    )
    return ShapeDrawable(RoundRectShape(radius, null, null)).apply {
      paint.color = backgroundColor
    }
  }

  /**
   * Setup the touch event listener to store the point that was touched to create the
   * expandable Circle from.
   */
  private fun setupOnTouchListener() {
    onTouchListener = OnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        initialX = event.x
        initialY = event.y
      }
      // Returning false leaves the event unconsumed, so children and click handling still receive
      // it.
      false
    }
  }

  /**
   * Draws the circle on top of the children once they have been drawn.
   *
   * If the circle covers the whole view, a rounded rect matching the
   * background's corners is drawn instead.
   */
  override fun dispatchDraw(canvas: Canvas) {
    // super runs first so the circle is painted over the children. Once the circle's bounding box
    // covers the view, a rounded rect is drawn so the corners match the background instead of the
    // circle spilling past them.
    super.dispatchDraw(canvas)
    // Draw a circle with the selected color for the background
    if (initialX - circleRadius <= 0 &&
      initialY - circleRadius <= 0 &&
      initialX + circleRadius >= width &&
      initialY + circleRadius >= height
    ) {
      canvas.drawRoundRect(
        0f, 0f, width.toFloat(), height.toFloat(),
        cornerRadius, cornerRadius, circlePaint
      )
    } else {
      canvas.drawCircle(initialX, initialY, circleRadius, circlePaint)
    }
  }

  /**
   * Get the max radius of the circle from the point pressed, i.e. the distance
   * to the farthest corner of the view.
   */
  private fun getMaxRadiusFromTouchPoint(): Float {
    // Example: a 100 x 40 view touched at (10, 10) gives corner distances 14.1, 90.6, 31.6 and
    // 94.9, so 94.9. The list always has four entries, so the 0 fallback is not reached.
    return listOf(
      hypot(initialX.toDouble(), initialY.toDouble()),
      hypot(width - initialX.toDouble(), initialY.toDouble()),
      hypot(initialX.toDouble(), height - initialY.toDouble()),
      hypot(width - initialX.toDouble(), height - initialY.toDouble())
    ).maxOrNull()?.toFloat() ?: 0f
  }

  /**
   * Animate the growth of the circle from its current radius up to the
   * farthest corner from the point touched.
   */
  private fun animateMaskExpansion() {
    val maxRadius = getMaxRadiusFromTouchPoint()
    // The animator is reused, so a reduction in progress is stopped and the expansion continues
    // from the current radius.
    if (animator.isRunning) animator.cancel()
    animator.apply {
      // Only this animation's listeners stay, so earlier ones neither pile up nor run again.
      removeAllUpdateListeners()
      removeAllListeners()
      interpolator = AccelerateDecelerateInterpolator()
      setFloatValues(circleRadius, maxRadius)
      addUpdateListener { animation ->
        circleRadius = animation.animatedValue as Float
        @Suppress("DEPRECATION") invalidate()
      }
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {
          setSelected()
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
      })
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
          setSelected()
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
      })
      // Scaled to what is left to cover: from radius 0 this is 300 ms, from half of maxRadius 150
      // ms. A zero maxRadius makes the ratio NaN, which converts to 0 ms.
      duration = (300f * ((maxRadius - circleRadius) / maxRadius)).toLong()
      start()
    }
  }

  /**
   * Animate the reduction of the mask to 0px
   */
  private fun animateMaskReduction() {
    if (animator.isRunning) animator.cancel()
    animator.apply {
      removeAllUpdateListeners()
      removeAllListeners()
      interpolator = AccelerateDecelerateInterpolator()
      setFloatValues(circleRadius, 0f)
      addUpdateListener { animation ->
        circleRadius = animation.animatedValue as Float
        @Suppress("DEPRECATION") invalidate()
      }
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {
          setNotSelected()
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
      })
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
          setNotSelected()
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
      })
      // After setSelected the radius is the full diagonal, which can exceed the max radius. For
      // the 100 x 40 example, 107.7 over 94.9 gives about 340 ms.
      duration = (300f * (circleRadius / getMaxRadiusFromTouchPoint())).toLong()
      start()
    }
  }

  fun setSelected() {
    // Does nothing while an animation runs, leaving the radius to the animator.
    if (animator.isRunning) return
    // The diagonal reaches every corner from any point inside the view, so dispatchDraw takes the
    // rounded rect branch.
    this.circleRadius = hypot(width.toDouble(), height.toDouble()).toFloat()
    @Suppress("DEPRECATION") invalidate()
  }

  fun setNotSelected() {
    if (animator.isRunning) return
    this.circleRadius = 0f
    @Suppress("DEPRECATION") invalidate()
  }

  fun setSelectedAnimated() {
    animateMaskExpansion()
  }

  fun setNotSelectedAnimated() {
    animateMaskReduction()
  }
}

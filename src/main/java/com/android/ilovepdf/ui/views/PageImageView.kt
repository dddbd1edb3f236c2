/*
 * Shows one page preview: either a blank page drawable built from a size, color and pattern, or a
 * rendered PDF bitmap wrapped in a shadowed drawable. Each new piece of content first goes through
 * resetBaseValues, which restores the padding and scale type and sets the rotation back to 0.
 * Rotation state lives in currentRotation and is changed only together with ViewUtils.rotateImage.
 * When a bitmap arrives, the old and new image bounds are captured around setImageDrawable. An
 * animator then moves four edge values between them, and onDraw paints a white rectangle at those
 * values until the animation ends.
 */
package com.android.ilovepdf.ui.views

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.ui.model.PdfPageUIModel.Pattern.BLANK
import com.android.ilovepdf.ui.model.PdfPageUIModel.Pattern.DOTS
import com.android.ilovepdf.ui.model.PdfPageUIModel.Pattern.GRID
import com.android.ilovepdf.ui.model.PdfPageUIModel.Pattern.LINES_5MM
import com.android.ilovepdf.ui.model.PdfPageUIModel.Pattern.LINES_7MM
import com.android.ilovepdf.ui.utils.BlankBitmapWithShadow
import com.android.ilovepdf.ui.utils.BlankBitmapWithShadow.Pattern
import com.android.ilovepdf.ui.utils.RectBitmapWithShadow
import com.android.ilovepdf.ui.utils.ViewUtils
import com.android.ilovepdf.utils.DocumentPreviewUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PageImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Injected through Koin, so instances need a running Koin context.
     */
    private val previewUtil by inject<DocumentPreviewUtil>()

    var currentPattern: PdfPageUIModel.Pattern = BLANK
        private set

    var currentColor: Int = Color.WHITE
        private set

    var currentPageSize: PdfPageUIModel.PageSize = PdfPageUIModel.PageSize.A4
        private set

    /**
     * Holds the padding for both sides combined; resetBaseValues applies half of it to each edge.
     */
    private val padding = resources.getDimensionPixelSize(R.dimen.pdf_page_padding)*2

    /**
     * Always one of 0, 90, 180 or 270 degrees.
     */
    private var currentRotation = 0

    private var currentBlankPage: BlankBitmapWithShadow? = null

    private var currentTemplatePage: RectBitmapWithShadow? = null

    /**
     * True only between a bitmap change and the end of its bounds animation; while true, onDraw
     * paints the fill rectangle.
     */
    private var shouldAnimateDrawableChange = false
    private val fillPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val fillRect = Rect()

    private val currentRect = RectF()

    private val newRectF = RectF()

    companion object {
        private const val TOP_PROPERTY = "TOP"
        private const val LEFT_PROPERTY = "LEFT"
        private const val BOTTOM_PROPERTY = "BOTTOM"
        private const val RIGHT_PROPERTY = "RIGHT"
    }

    /**
     * These edges are in image-matrix coordinates, updated on each animator frame.
     */
    private var newTop = 0F
    private var newLeft = 0F
    private var newBottom = 0F
    private var newRight = 0F

    private var showPremium: Boolean = false

    fun setupPDFPagePreview(path: String, isHorizontal: Boolean) {
        // Posted so the reset and render run on the UI thread after pending work such as layout.
        post {
            resetBaseValues()
            previewUtil.renderPage(path, this)
        }
    }

    fun setupPDFTemplatePreview(path: String, showPremium: Boolean) {
        this.showPremium = showPremium
        // Renders now only when a finished layout exists and no new one is pending; otherwise it
        // waits for the next layout pass.
        if (isLaidOut && !isLayoutRequested) {
            resetBaseValues()
            previewUtil.renderPage(path, this)
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removed before rendering so the listener fires once, not on every later
                    // layout change.
                    v.removeOnLayoutChangeListener(this)
                    resetBaseValues()
                    previewUtil.renderPage(path, this@PageImageView)
                }
            })
        }
    }

    fun setupBlankPage(
        size: PdfPageUIModel.PageSize = PdfPageUIModel.PageSize.A4,
        color: Int = Color.WHITE,
        pattern: PdfPageUIModel.Pattern = BLANK,
        orientation: Int = 0,
    ) {
		// The public state is set right away, so callers see the new values before the posted
		// drawable is built.
		currentColor = color
        currentPattern = pattern
        currentPageSize = size
        post {
            resetBaseValues()
            currentBlankPage = BlankBitmapWithShadow(
                resources,
                size.width,
                size.height,
                color,
                pattern.getPattern()
            )
            setImageDrawable(currentBlankPage)

            // Any nonzero orientation is treated as a quarter turn, leaving currentRotation at 90.
            if (orientation != 0) {
                setPadding(0, 0, 0, 0)
                ViewUtils.rotateImage(this, 0, padding, true, false)
                currentRotation = 90
            }
        }
    }

	override fun setImageBitmap(b: Bitmap?) {
		// A null bitmap is ignored, so the previous drawable stays shown.
		if (b != null) {
			currentTemplatePage = RectBitmapWithShadow(context, b, true, showPremium)
			setImageDrawableAnimatingBounds(currentTemplatePage!!)
		}
	}

    fun rotatePage() {
        setPadding(0, 0, 0, 0)
        ViewUtils.rotateImage(this, currentRotation, padding)
        // Advances through the cycle 0 → 90 → 180 → 270 → 0.
        currentRotation = (currentRotation + 90) % 360
    }

    fun setupPageOrientation() {
        setPadding(0, 0, 0, 0)
        ViewUtils.rotateImage(this, currentRotation, padding, currentRotation != 270)
        // Toggles only between 0 and 270; a starting value of 90 or 180 also ends at 270.
        currentRotation = if (currentRotation == 0) 270 else 0
    }

    fun getPageOrientation(): Int {
        return currentRotation
    }

    private fun resetBaseValues() {
        setPadding(padding/2, padding/2, padding/2, padding/2)
        scaleType = ScaleType.FIT_CENTER
        currentRotation = 0
    }

    fun setPageColor(color: Int) {
        currentBlankPage?.color = color
    }

    private fun getResizedBlankBitmap(pageSize: PdfPageUIModel.PageSize): BlankBitmapWithShadow {
        return BlankBitmapWithShadow(
            resources,
            pageSize.width,
            pageSize.height,
            currentBlankPage?.color ?: Color.WHITE,
            currentBlankPage?.pattern ?: BlankBitmapWithShadow.Pattern.NOTHING
        )
    }

	private fun PdfPageUIModel.Pattern.getPattern(): Pattern {
		return when (this) {
			LINES_7MM -> Pattern.LINES_7MM
			LINES_5MM -> Pattern.LINES_5MM
			// GRID maps to SQUARE_5MM and DOTS to DOTS_5MM; the `when` covers every pattern, so
			// adding one forces a new branch here.
			GRID -> Pattern.SQUARE_5MM
			DOTS -> Pattern.DOTS_5MM
			BLANK -> Pattern.NOTHING
		}
	}

    private fun setImageDrawableAnimatingBounds(drawable: Drawable) {
        shouldAnimateDrawableChange = true
        // The old bounds must be read before setImageDrawable, because that call rebuilds the
        // image matrix for the new drawable.
        getImageBounds(currentRect)
        setImageDrawable(drawable)
        getImageBounds(newRectF)
        bitmapChangeAnimator()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shouldAnimateDrawableChange) {
            // ImageView draws its content shifted by its padding, so half of the combined padding
            // is added to turn matrix coordinates into view coordinates.
            fillRect.top = (newTop + padding / 2).toInt()
            fillRect.left = (newLeft + padding / 2).toInt()
            fillRect.right = (newRight + padding / 2).toInt()
            fillRect.bottom = (newBottom + padding / 2).toInt()
            canvas.drawRect(fillRect, fillPaint)
        }
    }

    private fun getImageBounds(rectF: RectF) {
        drawable?.let {
            // Maps the drawable's intrinsic bounds through the current image matrix; with no
            // drawable, the rectangle keeps its previous values.
            imageMatrix.mapRect(rectF, RectF(it.bounds))
        }
    }

    private fun bitmapChangeAnimator() {
        // Compares aspect ratios; a 0.5 ratio on both sides gives true and a zero-length
        // animation, so the rectangle jumps straight to the new bounds.
        val horizontalChange = currentRect.width() / currentRect.height() == newRectF.width() / newRectF.height()
        val topPropertyHolder = PropertyValuesHolder.ofFloat(TOP_PROPERTY, currentRect.top, newRectF.top)
        val leftPropertyHolder = PropertyValuesHolder.ofFloat(LEFT_PROPERTY, currentRect.left, newRectF.left)
        val rightPropertyHolder = PropertyValuesHolder.ofFloat(RIGHT_PROPERTY, currentRect.right, newRectF.right)
        val bottomPropertyHolder = PropertyValuesHolder.ofFloat(BOTTOM_PROPERTY, currentRect.bottom, newRectF.bottom)

        ValueAnimator().apply {
            setValues(topPropertyHolder, leftPropertyHolder, rightPropertyHolder, bottomPropertyHolder)
            duration = if (horizontalChange) 0 else 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                newTop = animator.getAnimatedValue(TOP_PROPERTY) as Float
                newLeft = animator.getAnimatedValue(LEFT_PROPERTY) as Float
                newBottom = animator.getAnimatedValue(BOTTOM_PROPERTY) as Float
                newRight = animator.getAnimatedValue(RIGHT_PROPERTY) as Float
                // Each frame redraws, so onDraw picks up the new edge values.
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Ending the animation stops the fill rectangle and makes the template bitmap
                    // visible.
                    shouldAnimateDrawableChange = false
                    currentTemplatePage?.setBitmapVisible(true)
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }
}

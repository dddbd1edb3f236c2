/*
 * Draws a bitmap as a drawable that can be made fully transparent and can carry a premium badge
 * near its top-right corner. draw() sizes the bounds to the bitmap, paints it, then the badge when
 * premium is set, both with the zero-alpha paint while hidden. setBitmapVisible flips that flag
 * and invalidates to redraw.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.utils.ResourceUtils

class RectBitmapWithShadow(val context: Context, bitmap: Bitmap,private var invisible:Boolean =false,private var premium:Boolean =false) :
    BitmapDrawable(context.resources, bitmap) {

    private var shadow: Paint? = null
    private val paddingLeft = 0
    private val paddingTop = 0
    private val paddingRight = 0
    private val paddingBottom = 0
    private val shadowRadius = 10f
    private val shadowDirection = PointF(1f, 1f)
    private val currentRect = Rect()
    private val invisiblePaint = Paint().apply {
        alpha = 0
    }
    /**
     * Lazy, so the dimension is resolved on first badge draw rather than at construction.
     */
    private val premiumMargin by lazy { context.resources.getDimensionPixelSize(R.dimen.dimen_16_dp) }
    override fun draw(canvas: Canvas) {
        currentRect.left = paddingLeft
        currentRect.top = paddingTop
        currentRect.right = bitmap.width - paddingRight
        currentRect.bottom = bitmap.height - paddingBottom
        // Paddings are all zero, so bounds become 0,0 to the bitmap's width and height, replacing
        // any bounds the host set.
        bounds = currentRect
        // A null paint draws normally; invisiblePaint's alpha of 0 leaves the bitmap drawn but not
        // visible.
        canvas.drawBitmap(bitmap, 0f, 0f, if (invisible)invisiblePaint else null)
        if (premium) {
            showPremium(canvas)
        }
    }

    private fun showPremium(canvas: Canvas) {
        safeExecution {
            // The badge is loaded and converted on every draw of a premium item.
            val drawable = ResourceUtils.getDrawable(context, R.drawable.ic_template_premium_badge)!!

            val bitmap = drawableToBitmap(drawable)
            canvas.drawBitmap(
                bitmap,
                (this.bitmap.width - bitmap.width)
                    .toFloat() - premiumMargin,
                (premiumMargin).toFloat(),
                if (invisible)invisiblePaint else null
            )
        }
    }
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        // Non-bitmap drawables, such as vectors, are rasterised at twice their intrinsic size;
        // createBitmap throws if either size is zero or negative.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth * 2,drawable.intrinsicHeight * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
    /**
     * Only the alpha choice changes; invalidateSelf asks the host to call draw again.
     */
    fun setBitmapVisible (visible:Boolean){
        invisible = !visible
        setupShadowPaint()
        invalidateSelf()
    }
        private fun setupShadowPaint() {
        shadow = Paint().apply {
            isAntiAlias = true
            setShadowLayer(
                shadowRadius,
                shadowDirection.x,
                shadowDirection.y,
                Color.BLACK
            )
        }

    }

    init {
        setupShadowPaint()
    }
}

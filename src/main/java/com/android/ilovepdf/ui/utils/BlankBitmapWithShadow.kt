/*
 * Drawable that paints a page-sized rectangle with a drop shadow, a fill colour and an optional
 * tiled ruling pattern. The backing bitmap is created once at the constructor size, and draw uses
 * the current width and height and resets bounds to them. Changing size, colour or pattern
 * rebuilds the matching Paint where one is needed and calls invalidateSelf, so the next draw shows
 * the change.
 */
package com.android.ilovepdf.ui.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import com.android.ilovepdf.R

/**
 * The defaults set the backing bitmap size, and setSize later changes only the drawn rectangle,
 * not that bitmap.
 */
class BlankBitmapWithShadow(
    private val resources: Resources,
    private var width: Int = 2480,
    private var height: Int = 3508,
    private var rectangleColor: Int = Color.WHITE,
    private var currentPattern: Pattern = Pattern.NOTHING
) : BitmapDrawable(
    resources,
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
) {
    private val shadowRadius = 5.5f
    private val shadowDirection = PointF(1f, 1f)
    private val shadowPaint: Paint
    /**
     * Assigned in init by setupBackgroundColor before any draw can read it.
     */
    private lateinit var backgroundPaint: Paint
    private var patternPaint: Paint? = null
    private var patternShader: BitmapShader? = null


    init {
        setupBackgroundColor()
        setupPatternPaint()
        shadowPaint = Paint().apply {
            isAntiAlias = true
            // The shadow is black, shifted one pixel right and down, with a blur radius of 5.5.
            setShadowLayer(shadowRadius, shadowDirection.x, shadowDirection.y, Color.BLACK)
        }
    }

    enum class Pattern {
        LINES_7MM,
        LINES_5MM,
        DOTS_5MM,
        SQUARE_5MM,
        NOTHING
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        invalidateSelf()
    }

    var color: Int
        get() = rectangleColor
        set(value) {
            this.rectangleColor = value
            setupBackgroundColor()
            invalidateSelf()
        }

    private fun setupBackgroundColor() {
        backgroundPaint = Paint().apply {
            isAntiAlias = false
            color = this@BlankBitmapWithShadow.rectangleColor
        }
    }

    var pattern: Pattern
        get() = currentPattern
        set(value) {
            // Cleared first because setupPatternPaint returns early for NOTHING or a failed
            // decode, which would otherwise leave the old paint in place.
            patternPaint = null
            currentPattern = value
            setupPatternPaint()
            invalidateSelf()
        }

    private fun setupPatternPaint() {
        val patternBitmap = getPatternBitmap() ?: return
        patternShader = BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT).also {
            patternPaint = Paint().apply {
                isAntiAlias = true
                shader = it
            }
        }
    }

    private fun getPatternBitmap(): Bitmap? {
        // NOTHING gives no bitmap, so there is no pattern paint and no pattern layer in draw.
        if (currentPattern == Pattern.NOTHING) return null
        return try {
            val resIdPattern = when (currentPattern) {
                Pattern.LINES_7MM -> R.drawable.pspdf__bg_page_pattern_7mm_line
                Pattern.LINES_5MM -> R.drawable.pspdf__bg_page_pattern_5mm_line
                Pattern.DOTS_5MM -> R.drawable.pspdf__bg_page_pattern_5mm_dot
                else -> R.drawable.pspdf__bg_page_pattern_5mm_square
            }
            BitmapFactory.decodeResource(resources, resIdPattern)
        } catch (ioe: Exception) {
            null
        }
    }

    override fun draw(canvas: Canvas) {
        val rectangleShadow = Rect(0, 0, width, height)
        val rectanglePage = Rect(0, 0, width, height)
        // Bounds are forced to the page rectangle on every draw, replacing any bounds the caller
        // set.
        bounds = rectangleShadow

        // draw the shadow.
        canvas.drawRect(rectangleShadow, shadowPaint)

        // draw the background.
        canvas.drawRect(rectanglePage, backgroundPaint)
        // The pattern is drawn over the fill, so transparent pixels in the tile show the page
        // colour.
        if (patternPaint != null) printPattern(canvas)
    }

    private fun printPattern(canvas: Canvas) {
        val rectangle = Rect(0, 0, width, height)
        canvas.drawRect(rectangle, patternPaint!!)
    }

}

/*
 * Paints the shared frame of the QR scanner graphics: a translucent black scrim over the whole
 * canvas, a rounded square cleared out of its middle, and a white outline on that square. Sizes
 * are worked out once, from the overlay and the screen density, when a subclass is built.
 * Subclasses call draw first and then add their own strokes with pathPaint on top.
 */
package com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

/**
 * Dims the preview outside a centred square, the rect a QR code has to cover the centre of, and
 * draws the square's outline.
 */
internal abstract class QRCodeGraphicBase(overlay: GraphicOverlay) : GraphicOverlay.Graphic(overlay) {

    protected val boxCornerRadius = BOX_CORNER_RADIUS_DP * context.resources.displayMetrics.density

    /**
     * Read once at construction, so a later resize leaves the box where it was. On a 1080 by 1920
     * overlay the side is 1080 × 0.6 = 648, and the box spans 216..864 by 636..1284.
     */
    protected val boxRect: RectF = run {
        val side = minOf(overlay.width, overlay.height) * BOX_SIZE_RATIO
        val cx = overlay.width / 2f
        val cy = overlay.height / 2f
        RectF(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2)
    }

    protected val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH_DP * context.resources.displayMetrics.density
    }

    private val scrimPaint = Paint().apply { color = SCRIM_COLOR }

    private val eraserPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH_DP * context.resources.displayMetrics.density
    }

    /**
     * Order matters: the scrim goes down first, then CLEAR wipes the rounded box back to
     * transparent, and the outline comes last so it is not erased.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), scrimPaint)
        eraserPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(boxRect, boxCornerRadius, boxCornerRadius, eraserPaint)
        canvas.drawRoundRect(boxRect, boxCornerRadius, boxCornerRadius, boxPaint)
    }

    companion object {
        private const val BOX_SIZE_RATIO = 0.6f
        private const val BOX_CORNER_RADIUS_DP = 8f
        private const val STROKE_WIDTH_DP = 3f
        private const val SCRIM_COLOR = 0x99000000.toInt()
    }
}

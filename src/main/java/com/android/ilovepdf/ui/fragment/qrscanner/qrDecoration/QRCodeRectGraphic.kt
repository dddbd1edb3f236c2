/*
 * Draws the scanner frame and, on top of it, a rounded ripple centred on the box, whose size and
 * transparency follow the animator on each frame.
 */
package com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.android.ilovepdf.ui.fragment.qrscanner.camera.QRCameraRectAnimator

/**
 * The search rect while no QR code is centred, with a ripple growing out of it.
 */
internal class QRCodeRectGraphic(
    overlay: GraphicOverlay,
    private val animator: QRCameraRectAnimator
) : QRCodeGraphicBase(overlay) {

    private val ripplePaint = Paint(pathPaint)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // With rippleAlphaScale 0.5 the alpha is 120 × 0.5 = 60; toInt drops any fraction.
        ripplePaint.alpha = (MAX_RIPPLE_ALPHA * animator.rippleAlphaScale).toInt()
        val scale = animator.rippleSizeScale
        // A scale of 1.2 on a 648-pixel box gives a 777.6-pixel ripple, 64.8 beyond the box on
        // each side, sharing its centre and corner radius.
        val halfWidth = boxRect.width() * scale / 2
        val halfHeight = boxRect.height() * scale / 2
        val rippleRect = RectF(
            boxRect.centerX() - halfWidth,
            boxRect.centerY() - halfHeight,
            boxRect.centerX() + halfWidth,
            boxRect.centerY() + halfHeight
        )
        canvas.drawRoundRect(rippleRect, boxCornerRadius, boxCornerRadius, ripplePaint)
    }

    companion object {
        private const val MAX_RIPPLE_ALPHA = 120
    }
}

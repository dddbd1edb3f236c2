/*
 * Draws the scanner frame and then traces its outline in pathPaint, the traced length following a
 * float ValueAnimator.
 */
package com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PathMeasure

/**
 * The rect with a line running round it as the loading animator goes from 0 to 1.
 */
internal class QRCodeLoadingGraphic(
    overlay: GraphicOverlay,
    private val loadingAnimator: ValueAnimator
) : QRCodeGraphicBase(overlay) {

    private val boxPath = Path().apply {
        addRoundRect(boxRect, boxCornerRadius, boxCornerRadius, Path.Direction.CW)
    }
    private val pathMeasure = PathMeasure(boxPath, true)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val progress = loadingAnimator.animatedValue as Float
        val segment = Path()
        // The box path is measured once as a closed loop. At progress 0.25, a quarter of its
        // perimeter is drawn, counted from the path's start point; at 1, the whole loop is drawn.
        pathMeasure.getSegment(0f, pathMeasure.length * progress, segment, true)
        canvas.drawPath(segment, pathPaint)
    }
}

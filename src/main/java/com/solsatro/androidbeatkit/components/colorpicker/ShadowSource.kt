/*
 * Draws an inner shadow inside a ring or disc by working in an offscreen layer. The ring is
 * clipped first, then filled with the shadow color in a layer. A smaller, optionally shifted and
 * blurred copy of the ring is then erased from that fill, so color remains only along the edges.
 * Restoring the layer composites the result inside the clip.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath

/**
 * Draws an inner shadow inside an annular (donut) region between [outerRadius] and
 * [innerRadius], both centered at [center].
 *
 * Uses a clip on the annulus so the shadow cannot bleed outside the color band.
 */
fun DrawScope.drawInnerShadow(
    center: Offset,
    outerRadius: Float,
    innerRadius: Float = 0f,
    shadowColor: Color,
    shadowOffset: Offset = Offset.Zero,
    shadowBlur: Float = 0f,
    shadowSpread: Float = 0f,
) {
    // Returns early and draws nothing when the color is fully transparent, the outer radius is not
    // positive, or the ring would be empty.
    if (shadowColor.alpha == 0f || outerRadius <= 0f || innerRadius >= outerRadius) return
    val hasHole = innerRadius > 0f

    val clipPath = Path().apply {
        // EvenOdd turns the second, inner oval into a hole, so clipping and filling cover only the
        // band.
        fillType = PathFillType.EvenOdd
        addOval(Rect(center, outerRadius))
        if (hasHole) addOval(Rect(center, innerRadius))
    }

    this.clipPath(clipPath, ClipOp.Intersect) {
        val canvas = drawContext.canvas
        val shadowPaint = Paint()
        val nativePaint = shadowPaint.asFrameworkPaint()
        // The layer keeps the later DST_OUT erase limited to the shadow fill and away from content
        // already drawn beneath.
        canvas.saveLayer(Rect(center, outerRadius), shadowPaint)
        shadowPaint.color = shadowColor
        canvas.drawPath(clipPath, shadowPaint)
        // DST_OUT removes layer pixels wherever the cutout's alpha is drawn, so only the cutout's
        // alpha matters, which is why it is painted opaque black.
        nativePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        if (shadowBlur > 0f) {
            nativePaint.maskFilter = BlurMaskFilter(
                shadowBlur,
                BlurMaskFilter.Blur.NORMAL,
            )
        }
        shadowPaint.color = Color.Black
        val cutoutPath = Path().apply {
            fillType = PathFillType.EvenOdd
            // With outer 100, inner 60 and spread 10, the cutout spans 70 to 90, which leaves a
            // 10-pixel shadow band on each edge before blur and offset.
            val outer = outerRadius - shadowSpread
            val inner = if (hasHole) (innerRadius + shadowSpread) else 0f
            val shifted = center + shadowOffset
            // If spread reaches the outer radius, the cutout stays empty and the whole band keeps
            // the shadow color.
            if (outer > 0f) {
                addOval(Rect(shifted, outer))
                if (inner > 0f && inner < outer) addOval(Rect(shifted, inner))
            }
        }
        canvas.drawPath(cutoutPath, shadowPaint)
        // Restore composites the layer onto the canvas, still inside the ring clip.
        canvas.restore()
    }
}

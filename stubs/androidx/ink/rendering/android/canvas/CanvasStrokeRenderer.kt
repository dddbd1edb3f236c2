// Stand-in for androidx.ink:ink-rendering (not served here): draws a stroke as a round-capped path in its brush
// colour and size (dashed for the dashed-line family), through the given transform.
package androidx.ink.rendering.android.canvas

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import androidx.ink.strokes.Stroke

class CanvasStrokeRenderer private constructor() {
    fun draw(canvas: Canvas, stroke: Stroke, strokeToScreenTransform: Matrix) {
        val points = stroke.inputs.inputs
        if (points.isEmpty()) return
        val path = Path().apply {
            moveTo(points[0].x, points[0].y)
            if (points.size == 1) lineTo(points[0].x + 0.01f, points[0].y)
            for (i in 1 until points.size) lineTo(points[i].x, points[i].y)
        }
        val brush = stroke.brush
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = brush.colorIntArgb
            strokeWidth = brush.size
            if (brush.family.id == "dashed-line") pathEffect = DashPathEffect(floatArrayOf(brush.size * 2, brush.size * 2), 0f)
        }
        canvas.save()
        canvas.concat(strokeToScreenTransform)
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    companion object {
        fun create(): CanvasStrokeRenderer = CanvasStrokeRenderer()
    }
}

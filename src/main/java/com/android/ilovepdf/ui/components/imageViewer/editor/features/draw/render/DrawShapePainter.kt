package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render

import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.toArgb
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeKind
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.borderWidthPxIn
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.cornerRadiusPx
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Renders [DrawShape]s into an Android [Canvas]. The path builder is public so
 * other renderers can produce the same outline.
 */
object DrawShapePainter {

    /**
    * Build a path for [kind] inside [size].
    *
    * [borderWidthPx] insets the path so that a stroke centered on the edge does not
    * extend past [size]. [cornerRadiusPx] rounds the rectangular outlines and the triangle.
     */
    fun buildPath(
        kind: DrawShapeKind,
        size: Size,
        borderWidthPx: Float,
        cornerRadiusPx: Float = 0f,
    ): Path {
        // The inset is capped relative to the smaller side so thick borders don't collapse the shape.
        val insetPx = (borderWidthPx / 2f)
            .coerceAtMost(min(size.width, size.height) / 2.5f)
            .coerceAtLeast(0f)
        // The cap keeps the inset from collapsing the shape: a 10×20 size with a 30px border gets
        // inset 4 instead of 15, leaving a 2×12 rect. The coerceAtLeast calls still stop right and
        // bottom from crossing left and top.
        val innerRect = Rect(
            left = insetPx,
            top = insetPx,
            right = (size.width - insetPx).coerceAtLeast(insetPx),
            bottom = (size.height - insetPx).coerceAtLeast(insetPx),
        )
        val path = Path()
        when (kind) {
            DrawShapeKind.RECTANGLE,
            DrawShapeKind.ROUNDED_RECTANGLE,
            -> {
                // Both rectangle kinds share this branch, so only cornerRadiusPx decides the
                // rounding. Capping at half the shorter inner side yields a stadium or circle
                // instead of overlapping arcs.
                val radius = cornerRadiusPx.coerceIn(
                    0f,
                    min(innerRect.width, innerRect.height) / 2f,
                )
                if (radius <= 0f) {
                    path.addRect(innerRect)
                } else {
                    path.addRoundRect(RoundRect(innerRect, CornerRadius(radius)))
                }
            }
            DrawShapeKind.ELLIPSE -> path.addOval(innerRect)
            DrawShapeKind.TRIANGLE -> {
                val vertices = listOf(
                    Offset(innerRect.center.x, innerRect.top),
                    Offset(innerRect.right, innerRect.bottom),
                    Offset(innerRect.left, innerRect.bottom),
                )
                addRoundedPolygon(path, vertices, cornerRadiusPx)
            }
        }
        return path
    }

    /** Paint [shape] directly into [canvas], scaled to the target size. */
    fun drawOnCanvas(
        canvas: Canvas,
        shape: DrawShape,
        targetWidth: Float,
        targetHeight: Float,
    ) {
        val widthPx = targetWidth * shape.size.width
        val heightPx = targetHeight * shape.size.height
        // Zero or negative scaled extents draw nothing, and return before any canvas state is
        // saved.
        if (widthPx <= 0f || heightPx <= 0f) return

        val widthInPx = shape.borderWidthPxIn(targetWidth, targetHeight)
        val path = buildPath(
            kind = shape.kind,
            size = Size(widthPx, heightPx),
            borderWidthPx = widthInPx,
            cornerRadiusPx = cornerRadiusPx(
                fraction = shape.cornerRadiusFraction,
                widthPx = widthPx,
                heightPx = heightPx,
            ),
        ).asAndroidPath()

        val saveCount = canvas.save()
        canvas.translate(
            shape.position.x * targetWidth,
            shape.position.y * targetHeight,
        )
        // Rotate around the shape centre, then apply flips, then translate back.
        // We do this inside a translated frame so a local-space rotation works.
        canvas.translate(widthPx / 2f, heightPx / 2f)
        canvas.rotate(shape.rotation)
        // Canvas calls act on the path in reverse order, so the flips mirror the shape in its
        // centred frame first. The net rotation, rotation minus rotationOffset in degrees, is
        // applied after them.
        canvas.rotate(-shape.rotationOffset)
        if (shape.isFlippedH) canvas.scale(-1f, 1f)
        if (shape.isFlippedV) canvas.scale(1f, -1f)
        canvas.translate(-widthPx / 2f, -heightPx / 2f)

        // Translucent shapes go through a layer padded by the border width so the stroke isn't clipped.
        val opacity = shape.opacity.coerceIn(0f, 1f)
        // One layer alpha covers fill and border together, so the stroke is not blended twice
        // where it overlaps the fill. Opacity 0.5 gives alpha 128.
        val opacityLayer = if (opacity < 1f) {
            canvas.saveLayerAlpha(
                -widthInPx,
                -widthInPx,
                widthPx + widthInPx,
                heightPx + widthInPx,
                (opacity * MAX_ALPHA).roundToInt(),
            )
        } else {
            null
        }

        if (shape.hasFill) {
            canvas.drawPath(path, fillPaint(shape.fillColor.toArgb()))
        }
        canvas.drawPath(
            path,
            borderPaint(
                colorArgb = shape.borderColor.toArgb(),
                borderWidthPx = widthInPx,
            ),
        )
        if (opacityLayer != null) {
            canvas.restoreToCount(opacityLayer)
        }
        canvas.restoreToCount(saveCount)
    }

    private fun fillPaint(colorArgb: Int): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isDither = true
        color = colorArgb
    }

    private fun borderPaint(colorArgb: Int, borderWidthPx: Float): Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            isDither = true
            strokeWidth = borderWidthPx
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = colorArgb
        }

    /**
     * Build a closed polygon path whose vertices are connected by quadratic-Bezier
     * curves clipped [radiusPx] in from each corner. With `radiusPx <= 0` this
     * collapses to a plain polygon (no curves at all), so the caller doesn't need
     * to special-case zero.
     */
    private fun addRoundedPolygon(
        path: Path,
        vertices: List<Offset>,
        radiusPx: Float,
    ) {
        // Fewer than three vertices enclose no area, so path is left unchanged.
        if (vertices.size < 3) return
        if (radiusPx <= 0f) {
            path.moveTo(vertices.first().x, vertices.first().y)
            vertices.drop(1).forEach { v -> path.lineTo(v.x, v.y) }
            path.close()
            return
        }
        val count = vertices.size
        // For each corner, work out where the curve begins (and ends) along the
        // two adjacent edges. Clipping is capped at half the shortest edge so
        // a curve never walks past the neighbouring corner.
        val minEdge = (1 until count).fold((vertices[1 % count] - vertices[0]).getDistance()) { acc, i ->
            min(acc, (vertices[(i + 1) % count] - vertices[i]).getDistance())
        }
        val effectiveRadius = radiusPx.coerceAtMost(minEdge / 2f)
        for (i in vertices.indices) {
            val prev = vertices[(i - 1 + count) % count]
            val curr = vertices[i]
            val next = vertices[(i + 1) % count]
            // Start and end sit effectiveRadius along the edges toward prev and next. The vertex
            // is only the Bezier control point, so the corner is cut, not passed through.
            val start = curr + scaledToLength(prev - curr, effectiveRadius)
            val end = curr + scaledToLength(next - curr, effectiveRadius)
            // The first corner opens the contour, and each later lineTo draws the straight edge
            // from the previous curve's end. close() adds the final edge back to the first start.
            if (i == 0) {
                path.moveTo(start.x, start.y)
            } else {
                path.lineTo(start.x, start.y)
            }
            path.quadraticTo(curr.x, curr.y, end.x, end.y)
        }
        path.close()
    }

    private fun scaledToLength(offset: Offset, target: Float): Offset {
        val len = offset.getDistance()
        // Coincident vertices give a zero-length edge; returning zero avoids a division by zero
        // and leaves start and end on the vertex.
        if (len <= 0f) return Offset.Zero
        return offset * (target / len)
    }

    private const val MAX_ALPHA = 255f
}

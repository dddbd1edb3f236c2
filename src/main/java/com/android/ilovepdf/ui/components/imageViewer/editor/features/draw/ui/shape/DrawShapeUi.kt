package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeKind
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.borderWidthPxIn
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.clampToShapeBounds
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.cornerRadiusPx
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.defaultCornerRadiusFraction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render.DrawShapePainter

/** Touch size of a side/corner resize grip on a draw shape. */
val DrawShapeHandleTouchSize = 36.dp

/** Drawn size of a resize grip dot; the surrounding touch target is [DrawShapeHandleTouchSize]. */
val DrawShapeHandleVisualSize = 14.dp

private const val GLYPH_FILL_ALPHA = 0.4f

/**
 * Maps the shape's fractional position and size into [containerSize] pixels. The position is
 * clamped to the shape bounds first, and each side is at least 1px.
 */
fun DrawShape.anchorIn(containerSize: Size): DrawShapeAnchor {
    // Example: with the clamp leaving x at 0.5, a width of 0.2 in a 1000px-wide container gives
    // left 500 and width 200; a width of 0 still yields 1px.
    val clamped = position.clampToShapeBounds(size)
    return DrawShapeAnchor(
        clamped.x * containerSize.width,
        clamped.y * containerSize.height,
        (size.width * containerSize.width).coerceAtLeast(1f),
        (size.height * containerSize.height).coerceAtLeast(1f),
    )
}

/**
 * Draws [shape] into a [DrawScope] filling [shapeSize] at [topLeft]. Border width and corner
 * radius are resolved against the container size, and a partially transparent shape is drawn
 * into a single layer with that opacity.
 */
fun DrawScope.drawDrawShape(
    shape: DrawShape,
    shapeSize: Size,
    containerSize: Size,
    topLeft: Offset = Offset.Zero,
) {
    // An empty shape returns before any layer is saved, so no restore is left unbalanced.
    if (shapeSize.width <= 0f || shapeSize.height <= 0f) return
    val border = shape.borderWidthPxIn(containerSize)
    // The path is built at the origin and then moved to topLeft.
    val path = DrawShapePainter.buildPath(
        shape.kind,
        shapeSize,
        border,
        cornerRadiusPx(shape.cornerRadiusFraction, shapeSize.width, shapeSize.height),
    ).also { it.translate(topLeft) }
    // Opacity outside 0..1 is clamped, and only a value below 1 pays for a layer.
    val alpha = shape.opacity.coerceIn(0f, 1f)
    val needsLayer = alpha < 1f
    // Drawing fill and border into one layer and applying opacity once keeps their overlap from
    // showing through twice. The layer is grown by the border width so a stroke reaching past the
    // shape is not clipped.
    if (needsLayer) {
        drawIntoCanvas { canvas ->
            canvas.saveLayer(
                Rect(topLeft, shapeSize).inflate(border),
                Paint().apply { this.alpha = alpha },
            )
        }
    }
    drawShapePath(path, shape.hasFill, shape.fillColor, shape.borderColor, border)
    // This must mirror the saveLayer condition exactly so every saved layer is restored once.
    if (needsLayer) {
        drawIntoCanvas { it.restore() }
    }
}

/**
 * A miniature preview glyph of a shape kind. It renders in [color] with a faint fill when
 * [hasFill] is true.
 */
@Composable
fun DrawShapeGlyph(
    kind: DrawShapeKind,
    color: Color,
    hasFill: Boolean,
    glyphSize: Dp,
    strokeWidth: Dp,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val strokePx = with(density) { strokeWidth.toPx() }
    Canvas(modifier = modifier.size(glyphSize)) {
        val path = DrawShapePainter.buildPath(
            kind = kind,
            size = size,
            borderWidthPx = strokePx,
            cornerRadiusPx = cornerRadiusPx(
                kind.defaultCornerRadiusFraction(), size.width, size.height,
            ),
        )
        // The fill uses the color with its alpha scaled, e.g. alpha 1.0 becomes 0.4, while the
        // outline keeps the full color.
        drawShapePath(path, hasFill, color.copy(alpha = color.alpha * GLYPH_FILL_ALPHA), color, strokePx)
    }
}

/** Human-readable name of a shape kind. */
@Composable
fun DrawShapeKind.label(): String = when (this) {
    DrawShapeKind.RECTANGLE -> stringResource(R.string.img_viewer_shape_rectangle)
    DrawShapeKind.ROUNDED_RECTANGLE -> stringResource(R.string.img_viewer_shape_rounded_rectangle)
    DrawShapeKind.ELLIPSE -> stringResource(R.string.img_viewer_shape_ellipse)
    DrawShapeKind.TRIANGLE -> stringResource(R.string.img_viewer_shape_triangle)
}

private fun DrawScope.drawShapePath(
    path: Path,
    hasFill: Boolean,
    fillColor: Color,
    borderColor: Color,
    borderWidthPx: Float,
) {
    // The fill goes first so the stroke is painted over its edge.
    if (hasFill) drawPath(path, fillColor, style = Fill)
    drawPath(
        path,
        borderColor,
        style = Stroke(width = borderWidthPx, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}

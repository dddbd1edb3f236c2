package com.solsatro.signaturekit.draw.ui

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solsatro.signaturekit.core.geometry.SignatureGeometry
import com.solsatro.signaturekit.core.model.SignatureStroke
import kotlin.math.min
import kotlin.ranges.coerceAtLeast

/**
 * Renders signature strokes into the area given by [modifier].
 *
 * The strokes are scaled with a single uniform factor (so the aspect ratio never distorts the signature)
 * and centered on the bounds of the ink itself, not on the surface the signature was captured on.
 * Nothing is drawn when the strokes have no bounds.
 */
@Composable
public fun SignaturePreview(
    strokes: List<SignatureStroke>,
    color: Color,
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 2.dp,
) {
    // With no bounds no Canvas is emitted, so the modifier's size does not apply.
    val bounds = SignatureGeometry.boundsOf(strokes) ?: return
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val drawSignature: DrawScope.() -> Unit = remember(bounds, strokes, color, strokeWidthPx) {
        {
            // A dot or a straight line has zero width or height, which would make the scale
            // infinite. Clamping keeps it finite.
            val worldWidth = bounds.width.coerceAtLeast(MIN_SIZE)
            val worldHeight = bounds.height.coerceAtLeast(MIN_SIZE)
            val uniformScale = min(size.width / worldWidth, size.height / worldHeight)
            // With a 200×100 canvas and bounds minX=10, minY=0, width=height=50, the scale is
            // min(4, 2)=2 and offsetX=(200-100)/2-20=30. The ink then spans x 50..150, centered.
            val offsetX = (size.width - worldWidth * uniformScale) / 2f - bounds.minX * uniformScale
            val offsetY = (size.height - worldHeight * uniformScale) / 2f - bounds.minY * uniformScale

            strokes.forEach { stroke ->
                val path = stroke.toPath(
                    scaleX = uniformScale,
                    scaleY = uniformScale,
                    offsetX = offsetX,
                    offsetY = offsetY,
                )
                // The stroke width is not multiplied by uniformScale, so lines stay the same
                // thickness at any zoom.
                drawPath(
                    path = path,
                    color = color,
                    style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
            }
        }
    }
    Canvas(modifier = modifier, onDraw = drawSignature)
}

private const val MIN_SIZE = 0.01f

/*
 * Adds a modifier that draws a dashed, rounded outline behind the content. Pixel sizes and the
 * dash effect are computed once in the draw cache and reused on each draw.
 */
package com.android.ilovepdf.ui.components.compose_extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Crea una línea discontinua para ser utilizada como [Modifier.dashedBorder]
* */

fun Modifier.dashedBorder(
    width: Dp = 1.dp,
    color: Color = Color.Gray,
    cornerRadius: Dp = 12.dp,
    dashLength: Dp = 8.dp,
    gapLength: Dp = 6.dp,
): Modifier = drawWithCache {

    val strokePx = width.toPx()
    val radiusPx = cornerRadius.toPx()

    // Dashes and gaps alternate along the outline; the defaults give 8dp strokes separated by 6dp
    // gaps.
    val pathEffect = PathEffect.dashPathEffect(
        floatArrayOf(
            dashLength.toPx(),
            gapLength.toPx()
        )
    )

    onDrawBehind {
        // Offsetting by half the stroke and shrinking by a whole stroke keeps the line inside the
        // bounds. For example, a 1px stroke on a 100px width draws a 99px rect starting at 0.5, so
        // the stroke covers 0 to 100.
        drawRoundRect(
            color = color,
            topLeft = Offset(strokePx / 2, strokePx / 2),
            size = Size(
                size.width - strokePx,
                size.height - strokePx
            ),
            cornerRadius = CornerRadius(radiusPx, radiusPx),
            style = Stroke(
                width = strokePx,
                pathEffect = pathEffect
            )
        )
    }
}

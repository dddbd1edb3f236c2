/*
 * Draws the crop overlay for the image editor: a dimmed mask outside the crop rectangle, its
 * frame, corner brackets, side handles and an inner grid. CropOverlayLayer turns its three flags
 * into animated values and hands them to a single Canvas, where private DrawScope helpers paint
 * the layers in a fixed order. Each helper takes its colours, alphas and widths from CropConfig.
 * Offset and size describe the crop rectangle in the canvas's pixel space, and tolerance sets the
 * length of the corner brackets. While rotating, the grid crossfades from a coarse grid to a dense
 * one.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.utils.translateX
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.utils.translateY
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Counts cells per axis, so 3 draws two interior lines in each direction and 6 draws five.
 */
private const val DEFAULT_GRID_DIVISIONS = 3
private const val DENSE_GRID_DIVISIONS = 6

@Composable
fun CropOverlayLayer(
    offset: Offset,
    size: Size,
    tolerance: Float,
    config: CropConfig,
    isInteracting: Boolean,
    isRotating: Boolean,
    showSideHandles: Boolean,
    modifier: Modifier = Modifier
) {
    // Fades the side handles fully in or out over 180 ms, rather than adding or removing them
    // abruptly.
    val sideHandlesAlpha by animateFloatAsState(
        targetValue = if (showSideHandles) 1f else 0f,
        animationSpec = tween(
            durationMillis = 180,
            easing = FastOutSlowInEasing
        ),
        label = "SideHandlesAlpha"
    )
    // The grid is at full strength while the user interacts and dims to 0.4 at rest; it brightens
    // faster (120 ms) than it fades (280 ms).
    val gridAlpha by animateFloatAsState(
        targetValue = if (isInteracting) 1f else 0.4f,
        animationSpec = tween(
            durationMillis = if (isInteracting) 120 else 280,
            easing = FastOutSlowInEasing
        ),
        label = "CropGridAlpha"
    )
    // Runs from 0 to 1 and is used as the crossfade weight between the coarse grid and the dense
    // grid.
    val denseGridProgress by animateFloatAsState(
        targetValue = if (isRotating) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (isRotating) 160 else 220,
            easing = FastOutSlowInEasing
        ),
        label = "DenseCropGridProgress"
    )

    // Animated values are read only in the draw phase
    Canvas(modifier = modifier) {
        // The mask is painted first so that the frame, corners, handles and grid all draw over it.
        drawMaskAroundCrop(
            offset = offset,
            cropSize = size,
            option = config
        )

        drawCropFrame(
            offset = offset,
            size = size,
            option = config
        )

        // Bracket arms are half the touch tolerance; for example, a tolerance of 48 px gives 24 px
        // arms.
        drawCorner(
            offset = offset,
            size = size,
            option = config,
            cornerLength = tolerance / 2f
        )

        drawSide(
            offset = offset,
            size = size,
            option = config,
            alphaMultiplier = sideHandlesAlpha
        )

        // The two grid multipliers always add up to gridAlpha; with progress 0.25 and gridAlpha 1,
        // the coarse grid draws at 0.75 and the dense grid at 0.25. At rest only the coarse grid
        // is visible.
        drawCropGrid(
            offset = offset,
            size = size,
            option = config,
            alphaMultiplier = gridAlpha * (1f - denseGridProgress),
            divisions = DEFAULT_GRID_DIVISIONS
        )

        drawCropGrid(
            offset = offset,
            size = size,
            option = config,
            alphaMultiplier = gridAlpha * denseGridProgress,
            divisions = DENSE_GRID_DIVISIONS
        )
    }
}

/**
 * Covers everything outside the crop with four rectangles: full-width bands above and below, then
 * left and right strips between them, so no area is painted twice. Inside this function, size is
 * the canvas size because the crop size is named cropSize.
 */
private fun DrawScope.drawMaskAroundCrop(
    offset: Offset,
    cropSize: Size,
    option: CropConfig
) {
    // Clamping keeps a crop that extends past the canvas from producing negative sizes; for
    // example, offset.x = -20 gives cropLeft = 0 and a left strip of zero width.
    val cropRight = (offset.x + cropSize.width).coerceIn(0f, size.width)
    val cropBottom = (offset.y + cropSize.height).coerceIn(0f, size.height)
    val cropLeft = offset.x.coerceIn(0f, size.width)
    val cropTop = offset.y.coerceIn(0f, size.height)

    drawRect(
        color = option.maskColor,
        topLeft = Offset.Zero,
        size = Size(size.width, cropTop),
        alpha = option.maskAlpha
    )

    // The bottom band starts at the clamped crop bottom and runs to the canvas bottom;
    // coerceAtLeast(0f) keeps its height from going negative.
    drawRect(
        color = option.maskColor,
        topLeft = Offset(0f, cropBottom),
        size = Size(size.width, (size.height - cropBottom).coerceAtLeast(0f)),
        alpha = option.maskAlpha
    )

    drawRect(
        color = option.maskColor,
        topLeft = Offset(0f, cropTop),
        size = Size(cropLeft, (cropBottom - cropTop).coerceAtLeast(0f)),
        alpha = option.maskAlpha
    )

    drawRect(
        color = option.maskColor,
        topLeft = Offset(cropRight, cropTop),
        size = Size((size.width - cropRight).coerceAtLeast(0f), (cropBottom - cropTop).coerceAtLeast(0f)),
        alpha = option.maskAlpha
    )
}

private fun DrawScope.drawCropFrame(
    offset: Offset,
    size: Size,
    option: CropConfig
) {
    drawRect(
        color = option.frameColor,
        topLeft = offset,
        size = size,
        alpha = option.frameAlpha,
        style = Stroke(width = option.frameWidth.toPx())
    )
}

/**
 * Builds four L-shaped brackets inset 4 dp from each corner. Each starts with moveTo, so the
 * brackets stay separate subpaths, and each runs along one arm, through the corner and out along
 * the other arm.
 */
private fun DrawScope.drawCorner(
    offset: Offset,
    size: Size,
    cornerLength: Float,
    option: CropConfig
) {
    val strokeWidth = option.frameWidth.toPx()
    val cornerInset = 4.dp.toPx()
    val left = offset.x + cornerInset
    val top = offset.y + cornerInset
    val right = offset.x + size.width - cornerInset
    val bottom = offset.y + size.height - cornerInset

    val cornerPath = Path().apply {
        moveTo(left, top + cornerLength)
        lineTo(left, top)
        lineTo(left + cornerLength, top)

        moveTo(right - cornerLength, top)
        lineTo(right, top)
        lineTo(right, top + cornerLength)

        moveTo(right, bottom - cornerLength)
        lineTo(right, bottom)
        lineTo(right - cornerLength, bottom)

        moveTo(left + cornerLength, bottom)
        lineTo(left, bottom)
        lineTo(left, bottom - cornerLength)
    }

    // The miter join keeps each bracket's corner sharp, while the round caps soften the ends of
    // the arms.
    drawPath(
        path = cornerPath,
        color = option.frameColor,
        alpha = option.frameAlpha,
        style = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round,
            join = StrokeJoin.Miter
        )
    )
}

/**
 * Draws a 16 dp bar centred on each edge's midpoint and set 4 dp inward. The bars are always
 * drawn; at a multiplier of 0 they are simply fully transparent.
 */
private fun DrawScope.drawSide(
    offset: Offset,
    size: Size,
    option: CropConfig,
    alphaMultiplier: Float
) {
    val stroke = option.frameWidth.toPx()
    val length = 16.dp.toPx()
    val halfLength = length / 2f
    val sideInset = 4.dp.toPx()

    val left = offset.x
    val top = offset.y
    val right = offset.x + size.width
    val bottom = offset.y + size.height
    val centerX = offset.x + size.center.x
    val centerY = offset.y + size.center.y

    // Scales the configured frame alpha, so a half-finished fade (multiplier 0.5) shows the
    // handles at half the frame's opacity.
    val sideAlpha = option.frameAlpha * alphaMultiplier

    // Izquierda
    drawLine(
        color = option.frameColor,
        start = Offset(left + sideInset, centerY - halfLength),
        end = Offset(left + sideInset, centerY + halfLength),
        strokeWidth = stroke,
        cap = StrokeCap.Round,
        alpha = sideAlpha
    )

    // Derecha
    drawLine(
        color = option.frameColor,
        start = Offset(right - sideInset, centerY - halfLength),
        end = Offset(right - sideInset, centerY + halfLength),
        strokeWidth = stroke,
        cap = StrokeCap.Round,
        alpha = sideAlpha
    )

    // Arriba
    drawLine(
        color = option.frameColor,
        start = Offset(centerX - halfLength, top + sideInset),
        end = Offset(centerX + halfLength, top + sideInset),
        strokeWidth = stroke,
        cap = StrokeCap.Round,
        alpha = sideAlpha
    )

    // Abajo
    drawLine(
        color = option.frameColor,
        start = Offset(centerX - halfLength, bottom - sideInset),
        end = Offset(centerX + halfLength, bottom - sideInset),
        strokeWidth = stroke,
        cap = StrokeCap.Round,
        alpha = sideAlpha
    )
}

private fun DrawScope.drawCropGrid(
    offset: Offset,
    size: Size,
    option: CropConfig,
    alphaMultiplier: Float,
    divisions: Int
) {
    // With fewer than two divisions there are no interior lines to draw.
    if (divisions < 2) return

    val rect = Rect(offset, size)
    val stroke = option.gridWidth.toPx()
    val alpha = option.gridAlpha * alphaMultiplier

    // The loop skips i = 0 and i = divisions because those lines would fall on the frame. For
    // example, width 300 with 3 divisions gives x = 100 and x = 200, measured from the rectangle's
    // left edge.
    for (i in 1 until divisions) {
        //vertical
        val x = size.width * i / divisions
        drawLine(
            color = option.gridColor,
            start = rect.topLeft.translateX(x),
            end = rect.bottomLeft.translateX(x),
            strokeWidth = stroke,
            alpha = alpha
        )

        // horizontal
        val y = size.height * i / divisions
        drawLine(
            color = option.gridColor,
            start = rect.topLeft.translateY(y),
            end = rect.topRight.translateY(y),
            strokeWidth = stroke,
            alpha = alpha
        )
    }
}

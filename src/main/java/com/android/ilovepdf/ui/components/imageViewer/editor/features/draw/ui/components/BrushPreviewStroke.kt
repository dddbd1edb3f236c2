/*
 * Draws small thumbnail previews of brush strokes on a Compose Canvas. Both overloads share one
 * wavy path: generatePreviewStrokePoints samples 60 points along a cubic Bézier curve that crosses
 * the canvas, and larger slider values flatten the wave. The first overload turns those points
 * into draw actions through DrawBrushActionFactory and paints them with the painter from
 * LocalDrawActionPainter. The second builds an ink Stroke from the points and draws it with
 * CanvasStrokeRenderer. The points are computed again on every draw pass from the current canvas
 * size.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components

import android.graphics.Matrix
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import androidx.ink.brush.Brush
import androidx.ink.brush.InputToolType
import androidx.ink.rendering.android.canvas.CanvasStrokeRenderer
import androidx.ink.strokes.MutableStrokeInputBatch
import androidx.ink.strokes.Stroke
import androidx.ink.strokes.StrokeInput
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine.DrawBrushActionFactory
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.BrushToolState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render.LocalDrawActionPainter

/**
 * Miniatura del brush preset preview, dibujada con el painter
 * de LocalDrawActionPainter.
 */
@Composable
fun BrushPreviewStroke(
    preset: BrushPreset,
    previewColor: Color,
    sliderValue: Int,
    customEmoji: String,
    modifier: Modifier = Modifier
) {
    val painter = LocalDrawActionPainter.current
    val factory = remember { DrawBrushActionFactory() }

    // The state is rebuilt only when the slider value or the emoji changes. The slider is clamped
    // to 0..100 inside the state. The raw value still goes to the point generator, which limits
    // its own wave factor.
    val pseudoBrushState = remember(sliderValue, customEmoji) {
        BrushToolState(
            sizeSliderValue = sliderValue.coerceIn(0, 100),
            customEmoji = customEmoji
        )
    }

    Canvas(
        modifier = modifier
            .padding(vertical = 4.dp)
            .clipToBounds()
    ) {
        // For the "arrow_clean_pen" preset, an extra 12% of the width is cut from the right end,
        // so the path stops earlier and leaves empty space after its end point.
        val points = generatePreviewStrokePoints(
            canvasWidth = size.width,
            canvasHeight = size.height,
            reserveArrowSpace = preset.id == "arrow_clean_pen",
            sliderValue = sliderValue
        )

        // The canvas size is passed so that the actions are built relative to this thumbnail and
        // not to the full drawing surface.
        val actions = factory.createActions(
            preset = preset,
            brush = pseudoBrushState,
            color = previewColor,
            points = points,
            canvasSize = Size(size.width, size.height)
        )

        painter.drawActions(
            canvas = drawContext.canvas.nativeCanvas,
            actions = actions,
            targetWidth = size.width,
            targetHeight = size.height
        )
    }
}

// ── Preview con Brush de ink-brush ──────────────────────────

@Composable
fun BrushPreviewStroke(
    brush: Brush,
    sliderValue: Int,
    modifier: Modifier = Modifier
) {
    val renderer = remember { CanvasStrokeRenderer.create() }
    // This is an identity matrix, so stroke coordinates are drawn as canvas pixels with no
    // transform.
    val matrix = remember { Matrix() }

    Canvas(
        modifier = modifier
            .padding(vertical = 4.dp)
            .clipToBounds()
    ) {
        val stroke = generateLegacyInkPreviewStroke(
            brush = brush,
            canvasWidth = size.width,
            canvasHeight = size.height,
            sliderValue = sliderValue
        )
        renderer.draw(
            canvas = drawContext.canvas.nativeCanvas,
            stroke = stroke,
            strokeToScreenTransform = matrix
        )
    }
}

private fun generateLegacyInkPreviewStroke(
    brush: Brush,
    canvasWidth: Float,
    canvasHeight: Float,
    sliderValue: Int
): Stroke {
    val batch = MutableStrokeInputBatch()
    val points = generatePreviewStrokePoints(
        canvasWidth = canvasWidth,
        canvasHeight = canvasHeight,
        reserveArrowSpace = false,
        sliderValue = sliderValue
    )
    // Each point gets an elapsed time equal to its index in milliseconds, which gives increasing
    // timestamps from 0 to 59 with the stylus tool type.
    points.forEachIndexed { index, point ->
        val input = StrokeInput()
        input.update(
            x = point.x,
            y = point.y,
            elapsedTimeMillis = index.toLong(),
            toolType = InputToolType.STYLUS
        )
        @Suppress("DEPRECATION")
        batch.add(input)
    }
    return Stroke(brush, batch)
}

private fun generatePreviewStrokePoints(
    canvasWidth: Float,
    canvasHeight: Float,
    reserveArrowSpace: Boolean,
    sliderValue: Int
): List<Offset> {
    // Worked example with a 200x60 canvas and slider 40: paddingX = 20, rightLimit = 180 (156 with
    // the arrow space reserved), centerY = 30, waveFactor = 1 - 40/160 = 0.75, waveHeight = 60 *
    // 0.4 * 0.75 = 18, cp1 = (60, 48), cp2 = (140, 12). Slider 0 gives factor 1. From slider 104
    // upward the factor stays at its 0.35 floor.
    val paddingX = canvasWidth * 0.10f
    val rightLimit = canvasWidth - paddingX - if (reserveArrowSpace) canvasWidth * 0.12f else 0f
    val centerY = canvasHeight / 2f
    val waveFactor = (1f - sliderValue / 160f).coerceIn(0.35f, 1f)
    val waveHeight = canvasHeight * 0.40f * waveFactor

    val p0 = Pair(paddingX, centerY)
    val p1 = Pair(rightLimit, centerY)
    val cp1 = Pair(canvasWidth * 0.30f, centerY + waveHeight)
    val cp2 = Pair(canvasWidth * 0.70f, centerY - waveHeight)

    return buildList(60) {
        for (i in 0 until 60) {
            // Dividing by 59 makes t run from 0 to 1 inclusive, so the first point is exactly p0
            // and the last point is exactly p1.
            val t = i / 59f
            add(
                Offset(
                    x = cubicBezier(t, p0.first,  cp1.first,  cp2.first,  p1.first),
                    y = cubicBezier(t, p0.second, cp1.second, cp2.second, p1.second)
                )
            )
        }
    }
}

/**
 * Evaluates one coordinate of a cubic Bézier curve in Bernstein form. At t = 0 the result is p0
 * and at t = 1 it is p1, while cp1 and cp2 only pull the curve between those ends.
 */
private fun cubicBezier(t: Float, p0: Float, cp1: Float, cp2: Float, p1: Float): Float {
    val mt = 1f - t
    return mt * mt * mt * p0 + 3f * mt * mt * t * cp1 + 3f * mt * t * t * cp2 + t * t * t * p1
}

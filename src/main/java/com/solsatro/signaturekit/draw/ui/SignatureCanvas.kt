/*
 * Turns a single touch drag into stroke callbacks in normalized coordinates and draws the strokes
 * passed in. Each gesture begins at the first pointer down, sends every historical and current
 * position of that pointer through onStrokeUpdated, and ends with onStrokeFinished when the
 * pointer lifts or drops out of the event. Drawing scales the strokes back by the canvas width,
 * matching how input was normalized.
 */
package com.solsatro.signaturekit.draw.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solsatro.signaturekit.core.model.SignatureStroke

/**
 * Zona de dibujo táctil. Captura gestos (incluyendo muestras intermedias) y dibuja los
 * trazos acumulados. Usa coordenadas normalizadas multiplicadas por el ancho del lienzo,
 * de modo que el resultado es independiente de la resolución de pantalla.
 */
@Composable
fun SignatureCanvas(
    strokes: List<SignatureStroke>,
    color: Color,
    onStrokeStarted: (x: Float, y: Float) -> Unit,
    onStrokeUpdated: (x: Float, y: Float) -> Unit,
    onStrokeFinished: () -> Unit,
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 3.dp,
) {
    val strokeWidthPx = with(LocalDensity.current) { strokeWidth.toPx() }
    Canvas(
        modifier = modifier.pointerInput(Unit) {
            awaitEachGesture {
                val w = size.width.toFloat()
                val h = size.height.toFloat()
                // With requireUnconsumed set to false, a down already consumed by another handler
                // still starts a stroke.
                val first = awaitFirstDown(requireUnconsumed = false)
                // Both axes are divided by the width; y is limited to the height/width ratio.
                fun normalize(offset: Offset) = (offset.x / w).coerceIn(0f, 1f) to (offset.y / w).coerceIn(0f, h / w)

                // For a 200 by 100 canvas, a touch at (50, 80) becomes (0.25, 0.4), and y is
                // clamped to at most 0.5.
                var (nx, ny) = normalize(first.position)
                onStrokeStarted(nx, ny)
                first.consume()
                while (true) {
                    val event = awaitPointerEvent()
                    // If the tracked pointer id is missing from the event, the stroke is closed at
                    // once without a final update.
                    val change = event.changes.firstOrNull { it.id == first.id } ?: run {
                        onStrokeFinished()
                        return@awaitEachGesture
                    }
                    // Historical samples are sent before the current position, so a fast swipe
                    // keeps its intermediate points in order.
                    change.historical.forEach { hist ->
                        val (hx, hy) = normalize(hist.position)
                        onStrokeUpdated(hx, hy)
                    }
                    val (cx, cy) = normalize(change.position)
                    onStrokeUpdated(cx, cy)
                    change.consume()
                    // The release position has already been reported before the loop exits.
                    if (!change.pressed) break
                }
                onStrokeFinished()
            }
        },
    ) {
        // The width is passed twice, to match normalize dividing both axes by the width.
        strokes.forEach { stroke ->
            drawPath(
                path = stroke.toPath(size.width, size.width, 0f, 0f),
                color = color,
                style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        }
    }
}

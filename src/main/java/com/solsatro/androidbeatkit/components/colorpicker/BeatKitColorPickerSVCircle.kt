package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * A circular Saturation/Value selector for a color picker.
 * Renders two linear [Brush] layers clipped to a circle:
 *
 * 1. **Saturation axis** — horizontal [Brush.horizontalGradient] from white (left) to the
 *    fully-saturated [baseColor] (right).
 * 2. **Value axis** — vertical [Brush.verticalGradient] from transparent (top) to black
 *    (bottom), blended with [BlendMode.Multiply] so it can darken the saturation layer.
 *
 * On top of the gradient, an inner shadow adds depth to the picker surface.
 *
 * A draggable thumb indicates the currently selected (saturation, value) position. Its outer
 * ring uses
 * [BeatKitTheme.colors.surface.secondary][com.solsatro.androidbeatkit.theme.BeatKitSurfaceColors.secondary].
 * The composable exposes touch input via [pointerInput] to detect both taps and drag gestures.
 *
 * The gradient and inner shadow are rendered once into a bitmap cached by [drawWithCache];
 * the thumb is drawn on top of it.
 *
 * @param baseColor The fully-saturated color at the full-saturation, full-value corner of the
 *   gradient.
 * @param saturation The current saturation level in the range `[0, 1]`, where `0` is a
 *   desaturated color (white) and `1` is the full-saturation [baseColor].
 * @param value The current value (brightness) level in the range `[0, 1]`, where `0` is
 *   completely dark (black) and `1` is the unmodified saturated color.
 * @param onSVChange Callback invoked with the updated `(saturation, value)` pair when the user
 *   touches or drags the selector.
 * @param diameter The outer diameter of the circle. Defaults to `140.dp`.
 * @param modifier The [Modifier] to apply to the root [Box]. Defaults to [Modifier].
 *
 * @sample com.solsatro.androidbeatkit.components.colorpicker.BeatKitColorPickerSVCirclePreview
 */
@Composable
fun BeatKitColorPickerSVCircle(
    baseColor: Color,
    saturation: Float,
    value: Float,
    onSVChange: (saturation: Float, value: Float) -> Unit,
    diameter: Dp = 140.dp,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // The thumb is 30dp across, so its radius is 15dp.
    val thumbRadiusPx = with(density) { 30.dp.toPx() } / 2f
    val stroke2Px = with(density) { 2.dp.toPx() }
    val ringColor = LocalBeatKitColors.current.surface.secondary
    // The pointerInput block is keyed only on thumbRadiusPx, so it is not restarted when the
    // callback changes. Reading through this state always calls the latest lambda.
    val currentOnSVChange by rememberUpdatedState(onSVChange)

    Box(
        modifier = modifier
            .size(diameter)
            .pointerInput(thumbRadiusPx) {
                // Maps a touch position to (saturation, value) and reports it
                fun notifySV(pos: Offset) {
                    // The smaller side is used so a non-square layout still maps to the inscribed
                    // circle. A zero size reports nothing.
                    val svSize = minOf(size.width, size.height)
                    if (svSize <= 0f) return
                    val svRadius = svSize / 2f
                    val svCenter = size.center
                    val sv = computeSVFromTouch(
                        pos,
                        Offset(svCenter.x.toFloat(), svCenter.y.toFloat()),
                        (svRadius - thumbRadiusPx).coerceAtLeast(0f)
                    )
                    currentOnSVChange.invoke(sv.first, sv.second)
                }

                coroutineScope {
                    launch {
                        // Tap detection and the drag loop run as two coroutines on the same
                        // pointer input.
                        detectTapGestures { pos ->
                            notifySV(pos)
                        }
                    }
                    launch {
                        awaitEachGesture {
                            val down = awaitFirstDown()
                            if (down.pressed) {
                                down.consume()
                                notifySV(down.position)
                            }
                            do {
                                val event = awaitPointerEvent()
                                // Only the first pointer is tracked, and the gesture ends when
                                // that pointer lifts.
                                val change = event.changes.first()
                                if (change.pressed) {
                                    change.consume()
                                    notifySV(change.position)
                                }
                            } while (change.pressed)
                        }
                    }
                }
            }
            .drawWithCache {
                val center = size.center
                val radius = size.minDimension / 2f

                // The gradient and shadow are drawn once here. Only the thumb is computed per draw
                // in onDrawBehind.
                var cachedBitmap =
                    ImageBitmap(size.width.toInt(), size.height.toInt())

                val bitmapCanvas = Canvas(cachedBitmap)
                val bitmapDrawScope = CanvasDrawScope()
                bitmapDrawScope.draw(
                    density = this,
                    layoutDirection = layoutDirection,
                    canvas = bitmapCanvas,
                    size = size,
                ) {
                    drawCircle(
                        brush = Brush.horizontalGradient(
                            colors = listOf(Color.White, baseColor),
                            startX = center.x - radius,
                            endX = center.x + radius,
                        ),
                        radius = radius,
                        center = center,
                    )

                    // Multiply with transparent at the top leaves the saturation layer unchanged.
                    // Toward the bottom, black darkens it to black.
                    drawCircle(
                        brush = Brush.verticalGradient(
                            colors = listOf(Color.Transparent, Color.Black),
                            startY = center.y - radius,
                            endY = center.y + radius,
                        ),
                        radius = radius,
                        center = center,
                        blendMode = BlendMode.Multiply,
                    )

                    // The offset and blur are given in pixels, not dp.
                    drawInnerShadow(
                        center = center,
                        outerRadius = radius,
                        shadowColor = Color.Black.copy(alpha = 0.4f),
                        shadowOffset = Offset(12f, 12f),
                        shadowBlur = 10f,
                    )

                }

                onDrawBehind {
                    // Cached gradient bitmap
                    drawImage(cachedBitmap)

                    // Thumb cursor
                    val travelRadius = (radius - thumbRadiusPx).coerceAtLeast(0f)
                    val cx = center.x + (2f * saturation - 1f) * travelRadius
                    // Y is subtracted because value grows upward, while screen y grows downward.
                    val cy = center.y - (2f * value - 1f) * travelRadius

                    // Corner pairs such as (1, 1) fall outside the circle, so the thumb is pulled
                    // back onto its edge. Touch input is clamped the same way, so it never
                    // produces such pairs.
                    val thumbPos = Offset(cx, cy).clampToCircle(center, travelRadius)

                    // Selected color at current S/V position
                    val satColor = lerp(Color.White, baseColor, saturation)
                    // This mirrors the two drawn layers: first blend toward baseColor by
                    // saturation, then away from black by value.
                    val selectedColor = lerp(Color.Black, satColor, value)

                    // Thumb shadow
                    val shadowColor = Color.Black.copy(alpha = 0.3f)
                    drawContext.canvas.run {
                        val shadowPaint = Paint().apply {
                            color = shadowColor
                            // The framework paint's shadow layer blurs by 6dp and shifts down by
                            // 4px.
                            asFrameworkPaint().setShadowLayer(
                                6.dp.toPx(),
                                0f,
                                4f,
                                shadowColor.toArgb(),
                            )
                        }
                        drawCircle(thumbPos, thumbRadiusPx, shadowPaint)
                    }

                    // Thumb body with outer ring
                    drawCircle(ringColor, thumbRadiusPx, thumbPos)
                    // The inner disc is 2dp smaller, so ringColor shows as a 2dp border.
                    drawCircle(selectedColor, thumbRadiusPx - stroke2Px, thumbPos)
                }
            },
    )
}

/**
 * Maps a touch to (saturation, value) over the square around the circle: x runs left to right for
 * saturation and y runs bottom to top for value. Touches outside are pulled onto the circle's edge
 * first. A zero radius reports the middle (0.5, 0.5). For example, with center (70, 70) and radius
 * 55, a touch at (125, 15) gives (1, 1), but it is clamped first and lands near (0.85, 0.85).
 */
private fun computeSVFromTouch(pos: Offset, center: Offset, radius: Float): Pair<Float, Float> {
    if (radius <= 0f) return 0.5f to 0.5f
    val clamped = pos.clampToCircle(center, radius)
    val nx = (clamped.x - center.x) / radius
    val ny = (clamped.y - center.y) / radius
    val s = ((nx + 1f) / 2f).coerceIn(0f, 1f)
    val v = (1f - (ny + 1f) / 2f).coerceIn(0f, 1f)
    return s to v
}

@Preview(showBackground = true)
@Composable
private fun BeatKitColorPickerSVCirclePreview() {
    BeatKitTheme {
        BeatKitColorPickerSVCircle(
            baseColor = Color.Red,
            saturation = 0.7f,
            value = 0.6f,
            onSVChange = { _, _ -> },
        )
    }
}

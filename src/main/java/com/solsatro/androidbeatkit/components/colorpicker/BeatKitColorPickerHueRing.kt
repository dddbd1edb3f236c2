/*
 * Draws a circular hue ring with a knob, and turns taps and drags into angles passed to
 * onAngleChange. The caller owns the angle: gestures never move the knob directly, and the knob
 * follows only the angle value passed back in. A LaunchedEffect keyed on that value snaps the knob
 * while a drag is active and otherwise springs it the short way around. The ring is rendered into
 * a cached bitmap, while the knob is redrawn from displayedAngle on every frame, with 0° on the
 * positive x axis and 90° pointing down.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

@Composable
fun BeatKitColorPickerHueRing(
    angle: Float,
    onAngleChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    ringThickness: Dp = 35.dp
) {
    // Knob position actually drawn; it starts at angle and then trails it through the effect
    // below.
    var displayedAngle by remember { mutableFloatStateOf(angle) }
    // Set only by the drag callbacks, and read by the effect to choose between snapping and
    // animating.
    var isDragging by remember { mutableStateOf(false) }
    // The pointerInput(Unit) blocks never restart, so this keeps them calling the latest callback.
    val currentOnAngleChange by rememberUpdatedState(onAngleChange)
    val secondaryColor = LocalBeatKitColors.current.surface.secondary

    // Each new angle cancels any spring still running, and the next one starts from wherever
    // displayedAngle stopped.
    LaunchedEffect(angle) {
        if (isDragging) {
            // Snapping while dragging keeps the knob under the finger without spring lag.
            displayedAngle = angle
        } else {
            val startAngle = displayedAngle
            // Rotate along the shortest way around the ring
            var delta = (angle - startAngle) % 360f
            // Kotlin's % keeps the dividend's sign, so delta starts in (-360, 360). Example: going
            // from 350 to 10 gives -340, which becomes +20, so the knob crosses 0° instead of
            // turning 340° back.
            if (delta > 180f) delta -= 360f
            if (delta < -180f) delta += 360f
            // A 0 to 1 fraction is animated so the folded delta can be applied. mod(360f) keeps
            // the result in [0, 360), and the bouncy spring can briefly overshoot the target.
            animate(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy,
                    stiffness = Spring.StiffnessLow
                )
            ) { value, _ ->
                displayedAngle = (startAngle + delta * value).mod(360f)
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Every reported angle is measured about the centre of the box, so it does not
                // depend on where the drag began.
                detectDragGestures(
                    onDragStart = { isDragging = true },
                    onDragEnd = { isDragging = false },
                    onDragCancel = { isDragging = false },
                    onDrag = { change, _ ->
                        change.consume()
                        val center = size.center
                        currentOnAngleChange(
                            change.position.angleToCenter(Offset(center.x.toFloat(), center.y.toFloat()))
                        )
                    }
                )
            }
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { offset ->
                        val center = size.center
                        currentOnAngleChange(
                            offset.angleToCenter(Offset(center.x.toFloat(), center.y.toFloat()))
                        )
                    }
                )
            }
            .drawWithCache {
                // Taking the shorter side keeps the ring inside a box that is not square.
                val center = Offset(size.width / 2, size.height / 2)
                // In the 72dp preview the outer radius is 36dp, so a 35dp ring leaves a 1dp hole.
                val outerRadiusPx = min(size.width, size.height) / 2f
                val ringPx = ringThickness.toPx()

                // The ring and its inner shadow are rendered once into a cached bitmap
                val imageBitmap = ImageBitmap(size.width.toInt(), size.height.toInt())
                val canvas = Canvas(imageBitmap)

                val drawScope = CanvasDrawScope()
                drawScope.draw(
                    density = this,
                    layoutDirection = layoutDirection,
                    canvas = canvas,
                    size = size,
                ) {
                    // A stroke is centred on its path, so a radius at mid-thickness puts the
                    // ring's outer edge exactly at outerRadiusPx.
                    drawCircle(
                        brush = Brush.sweepGradient(HueRingGradientColors),
                        radius = outerRadiusPx - ringPx / 2f,
                        style = Stroke(width = ringPx),
                        center = Offset(center.x, center.y)
                    )

                    // Given the same inner and outer radii that the stroke covers.
                    drawInnerShadow(
                        center = center,
                        outerRadius = outerRadiusPx,
                        innerRadius = outerRadiusPx - ringPx,
                        shadowColor = Color.Black.copy(alpha = 0.5f),
                        shadowOffset = Offset(8f, 8f),
                        shadowBlur = 16f,
                        shadowSpread = 0f
                    )
                }

                // Only this block reads displayedAngle, so knob animation frames just redraw it
                // over the cached bitmap.
                onDrawBehind {
                    drawImage(imageBitmap)

                    val usedAngleDeg = displayedAngle
                    val ringRadiusPx = outerRadiusPx - ringPx / 2f
                    val rad = Math.toRadians(usedAngleDeg.toDouble())
                    val knobCenter = Offset(
                        center.x + cos(rad).toFloat() * ringRadiusPx,
                        center.y + ringRadiusPx * sin(rad).toFloat()
                    )
                    val knobRadiusPx = 22.dp.toPx()

                    // Given the same colour list as the ring's sweep, so the fill is chosen from
                    // the colours under the knob.
                    val ringColor = colorOnRingFromGradient(usedAngleDeg, HueRingGradientColors)

                    // setShadowLayer exists only on the framework Paint. The shadow circle matches
                    // the knob radius and is drawn first, so the knob circles cover it.
                    drawIntoCanvas { ctx ->
                        val shadowPaint = Paint().apply {
                            color = Color.Black.copy(alpha = 0.3f)
                        }
                        shadowPaint.asFrameworkPaint().apply {
                            isAntiAlias = true
                            setShadowLayer(8.dp.toPx(), 0f, 4f, Color.Black.copy(alpha = 0.4f).toArgb())
                        }
                        ctx.drawCircle(knobCenter, knobRadiusPx, shadowPaint)
                    }

                    // The secondary colour shows as a 4dp rim around the hue-coloured centre.
                    drawCircle(color = secondaryColor, radius = knobRadiusPx, center = knobCenter)
                    drawCircle(color = ringColor, radius = knobRadiusPx - 4.dp.toPx(), center = knobCenter)
                }
            }
    )
}

@Preview
@Composable
private fun BeatKitColorPickerHueRingPreview() {
    // Previews a 72dp square ring at angle 0, with the knob on the right.
    BeatKitTheme {
        BeatKitColorPickerHueRing(
            angle = 0f,
            onAngleChange = {},
            modifier = Modifier
                .size(72.dp)
                .aspectRatio(1f),
            ringThickness = 35.dp
        )
    }
}

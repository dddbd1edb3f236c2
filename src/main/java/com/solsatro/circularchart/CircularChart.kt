/*
 * Draws circular progress arcs, one per series, on a Compose Canvas through the Android native
 * canvas. CircularChart turns each series into a DrawSeries, optionally animating its value and
 * visibility, and passes the list to CircularChartCanvas. The canvas clamps the total angle and
 * computes one start angle and one bounding box, then draws each visible series with drawDonutArc.
 * drawDonutArc maps the value to a sweep and builds a Paint, optionally with a sweep gradient.
 * Every series uses the same oval, so later series in the list are painted over earlier ones.
 */
package com.solsatro.circularchart

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import com.solsatro.circularchart.charts.SeriesItem
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Android canvas angles run clockwise from 3 o'clock, so 270 puts the start of a full circle at 12
 * o'clock.
 */
private const val FULL_CIRCLE_START_ANGLE = 270f
private const val FULL_CIRCLE = 360f
/**
 * 90 degrees is 6 o'clock, the centre of the gap left by a partial arc.
 */
private const val ARC_START_ANGLE = 90f
/**
 * Lower clamp for totalAngle, so a zero or negative request still gives a non-empty arc span.
 */
private const val MIN_TOTAL_ANGLE = 0.1f
/**
 * The smallest sweep ever drawn, so a series at its minimum value still shows a small mark instead
 * of vanishing.
 */
private const val MIN_SWEEP_ANGLE = 0.1f

private const val DEFAULT_ANIMATION_DURATION = 600

@Composable
fun CircularChart(
    series: List<CircularChartSeries>,
    modifier: Modifier = Modifier,
    totalAngle: Float = FULL_CIRCLE,
    rotateAngle: Float = 0f,
    verticalGravity: CircularChartVerticalGravity = CircularChartVerticalGravity.Center,
    horizontalGravity: CircularChartHorizontalGravity = CircularChartHorizontalGravity.Center,
    animateChanges: Boolean = true,
    animationDurationMillis: Int = DEFAULT_ANIMATION_DURATION,
) {
    // Density is needed to turn each series' dp line width into pixels for the native Paint.
    val density = LocalDensity.current
    // Each call to animateIfNeeded is made in list order, so animation state belongs to the list
    // position rather than to a particular series.
    val drawSeries = series.mapIndexed { index, item ->
        DrawSeries(
            value = animateIfNeeded(
                targetValue = item.value,
                enabled = animateChanges,
                durationMillis = animationDurationMillis,
                label = "CircularChartValue$index",
            ),
            minValue = item.minValue,
            maxValue = item.maxValue,
            color = item.color,
            secondaryColor = item.secondaryColor,
            tertiaryColor = item.tertiaryColor,
            lineWidthPx = with(density) { item.lineWidth.toPx() },
            spinClockwise = item.spinClockwise,
            roundCap = item.roundCap,
            visibility = animateIfNeeded(
                targetValue = if (item.visible) 1f else 0f,
                enabled = animateChanges,
                durationMillis = animationDurationMillis,
                label = "CircularChartVisibility$index",
            ),
        )
    }

    // This entry point always draws with no extra padding.
    CircularChartCanvas(
        series = drawSeries,
        modifier = modifier,
        totalAngle = totalAngle,
        rotateAngle = rotateAngle,
        verticalGravity = verticalGravity,
        horizontalGravity = horizontalGravity,
        contentPadding = ChartPadding.Zero,
    )
}

@Composable
private fun animateIfNeeded(
    targetValue: Float,
    enabled: Boolean,
    durationMillis: Int,
    label: String,
): Float {
    // With animation off, the target is returned as is and the chart jumps straight to new values.
    if (!enabled) return targetValue

    return animateFloatAsState(
        targetValue = targetValue,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing,
        ),
        label = label,
    ).value
}

@Composable
fun CircularChartCanvas(
    series: List<DrawSeries>,
    modifier: Modifier = Modifier,
    totalAngle: Float,
    rotateAngle: Float,
    verticalGravity: CircularChartVerticalGravity,
    horizontalGravity: CircularChartHorizontalGravity,
    contentPadding: ChartPadding,
) {
    // The draw lambda is rebuilt only when one of these keys changes, so every value it reads must
    // appear in the key list.
    val onDraw: DrawScope.() -> Unit = remember(
        series,
        totalAngle,
        rotateAngle,
        verticalGravity,
        horizontalGravity,
        contentPadding,
    ) {
        {
            val clampedTotalAngle = totalAngle.coerceIn(MIN_TOTAL_ANGLE, FULL_CIRCLE)
            val startAngle = chartStartAngle(
                totalAngle = clampedTotalAngle,
                rotateAngle = rotateAngle,
            )
            val bounds = chartBounds(
                series = series,
                verticalGravity = verticalGravity,
                horizontalGravity = horizontalGravity,
                padding = contentPadding,
            )
            // Padding or a stroke wider than the view can leave an empty or inverted rect, and in
            // that case nothing is drawn.
            val hasValidSize = bounds.width > 0f && bounds.height > 0f

            if (hasValidSize) {
                // Series whose visibility has reached roughly zero are skipped entirely.
                series
                    .filter { item -> item.visibility > 0.001f }
                    .forEach { item ->
                        drawDonutArc(
                            series = item,
                            bounds = bounds,
                            startAngle = startAngle,
                            totalAngle = clampedTotalAngle,
                        )
                    }
            }
        }
    }

    Canvas(
        modifier = modifier,
        onDraw = onDraw,
    )
}

/**
 * Unlike CircularChart, lineWidth is passed through unchanged and is treated as pixels.
 */
fun SeriesItem.toDrawSeries(
    value: Float,
    visibility: Float,
    color: Color,
): DrawSeries = DrawSeries(
    value = value,
    minValue = minValue,
    maxValue = maxValue,
    color = color,
    secondaryColor = Color(secondaryColor),
    tertiaryColor = Color(tertiaryColor),
    lineWidthPx = lineWidth,
    spinClockwise = spinClockwise,
    roundCap = roundCap,
    visibility = visibility,
)

/**
 * The inset is half the widest stroke, so even the thickest line stays inside the view. On the
 * longer axis the box is shrunk to a square, centred by default. Example: a 300x200 view with a 20
 * px line gives inset 10 and offset 50, so the centred box is 60..240 by 10..190. Left gravity
 * shifts it to 10..190, and Right gravity to 110..290.
 */
private fun DrawScope.chartBounds(
    series: List<DrawSeries>,
    verticalGravity: CircularChartVerticalGravity,
    horizontalGravity: CircularChartHorizontalGravity,
    padding: ChartPadding,
): Rect {
    val strokeInset = (series.maxOfOrNull { it.lineWidthPx } ?: 0f) / 2f
    val width = size.width
    val height = size.height
    val horizontalOffset = if (width > height) {
        (width - height) / 2f
    } else {
        0f
    }
    val verticalOffset = if (height > width) {
        (height - width) / 2f
    } else {
        0f
    }
    // Fill keeps the full extent on that axis, so the oval stretches into an ellipse.
    val animatedHorizontalOffset = if (horizontalGravity == CircularChartHorizontalGravity.Fill) {
        0f
    } else {
        horizontalOffset
    }
    val animatedVerticalOffset = if (verticalGravity == CircularChartVerticalGravity.Fill) {
        0f
    } else {
        verticalOffset
    }

    return Rect(
        left = strokeInset + animatedHorizontalOffset + padding.left,
        top = strokeInset + animatedVerticalOffset + padding.top,
        right = width - strokeInset - animatedHorizontalOffset - padding.right,
        bottom = height - strokeInset - animatedVerticalOffset - padding.bottom,
    ).translate(
        Offset(
            x = when (horizontalGravity) {
                CircularChartHorizontalGravity.Left -> -animatedHorizontalOffset
                CircularChartHorizontalGravity.Right -> animatedHorizontalOffset
                else -> 0f
            },
            y = when (verticalGravity) {
                CircularChartVerticalGravity.Top -> -animatedVerticalOffset
                CircularChartVerticalGravity.Bottom -> animatedVerticalOffset
                else -> 0f
            },
        ),
    )
}

private fun DrawScope.drawDonutArc(
    series: DrawSeries,
    bounds: Rect,
    startAngle: Float,
    totalAngle: Float,
) {
    // A zero or inverted min/max range has no meaningful progress, so the series is not drawn.
    val range = series.maxValue - series.minValue
    if (range <= 0f) return

    // Example: min 0, max 100, value 25 and totalAngle 270 give progress 0.25, which becomes a
    // sweep of 67.5 degrees.
    val progress = ((series.value - series.minValue) / range).coerceIn(0f, 1f)
    val oval = bounds.toRectF()
    val rawSweepAngle = withMinimumSweep(totalAngle * progress)
    // A negative sweep makes the native drawArc go counter-clockwise from the same start angle.
    val sweepAngle = if (series.spinClockwise) rawSweepAngle else -rawSweepAngle
    val visibility = series.visibility.coerceIn(0f, 1f)
    // The stroke width is scaled by visibility, so a half-hidden series is drawn at half width.
    val effectiveLineWidth = series.lineWidthPx * visibility
    if (effectiveLineWidth <= 0.001f) return

    val renderedSweepAngle = abs(sweepAngle)
    if (renderedSweepAngle <= 0.0001f) return

    drawContext.canvas.nativeCanvas.drawArc(
        /* oval = */ oval,
        /* startAngle = */ startAngle,
        /* sweepAngle = */ sweepAngle,
        /* useCenter = */ false,
        /* paint = */ series.paint(
            oval = oval,
            startAngle = startAngle,
            totalAngle = totalAngle,
            effectiveLineWidth = effectiveLineWidth,
        ),
    )
}

/**
 * A new Paint is built on every draw. When there is no gradient, the alpha is the colour's alpha
 * times visibility. When a gradient shader supplies the colours, the paint alpha is visibility
 * alone, because Android uses it to fade the shader output. Example: visibility 0.5 with a
 * gradient gives alpha 128.
 */
private fun DrawSeries.paint(
    oval: RectF,
    startAngle: Float,
    totalAngle: Float,
    effectiveLineWidth: Float,
): Paint {
    val colorWithAlpha = color.copy(alpha = color.alpha * visibility.coerceIn(0f, 1f))
    return Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = effectiveLineWidth
        strokeCap = if (roundCap) Paint.Cap.ROUND else Paint.Cap.BUTT
        color = colorWithAlpha.toArgb()
        alpha = (255f * (if (secondaryColor.alpha <= 0f) colorWithAlpha.alpha else visibility.coerceIn(0f, 1f)))
            .roundToInt().coerceIn(0, 255)
        shader = sweepGradient(
            oval = oval,
            startAngle = startAngle,
            totalAngle = totalAngle,
        )
    }
}

private fun DrawSeries.sweepGradient(
    oval: RectF,
    startAngle: Float,
    totalAngle: Float,
): SweepGradient? {
    // A fully transparent secondary colour turns off the gradient, and a null shader leaves the
    // solid paint colour in use.
    if (secondaryColor.alpha <= 0f) return null

    // With null positions, the three colours are spread evenly around the full circle.
    val shader = SweepGradient(
        /* cx = */ oval.centerX(),
        /* cy = */ oval.centerY(),
        /* colors = */ intArrayOf(
            color.toArgb(),
            secondaryColor.toArgb(),
            tertiaryColor.toArgb(),
        ),
        /* positions = */ null,
    )

    // A SweepGradient begins at 3 o'clock. This rotation moves its seam to the middle of the gap.
    // Example: totalAngle 270 gives startAngle 135 and a rotation of 90, which is 6 o'clock and
    // halfway through the 45..135 gap.
    val matrix = Matrix().apply {
        preRotate(
            /* degrees = */ startAngle - (FULL_CIRCLE - totalAngle) / 2f,
            /* px = */ oval.centerX(),
            /* py = */ oval.centerY(),
        )
    }
    shader.setLocalMatrix(matrix)

    return shader
}

fun chartStartAngle(
    totalAngle: Float,
    rotateAngle: Float,
): Float {
    // A full circle starts at the top. A partial arc starts so that its gap is centred at the
    // bottom. Example: 270 gives 90 + 45 = 135. rotateAngle is then added and the sum is wrapped.
    // Example: 135 - 200 = -65 wraps to 295.
    val baseAngle = if (totalAngle >= FULL_CIRCLE) {
        FULL_CIRCLE_START_ANGLE
    } else {
        ARC_START_ANGLE + (FULL_CIRCLE - totalAngle) / 2f
    }
    return (baseAngle + rotateAngle).normalizeAngle()
}

private fun withMinimumSweep(sweepAngle: Float): Float =
    if (abs(sweepAngle) < MIN_SWEEP_ANGLE) {
        MIN_SWEEP_ANGLE
    } else {
        sweepAngle
    }

/**
 * The native Canvas drawArc and SweepGradient work with android.graphics.RectF, not the Compose
 * Rect.
 */
private fun Rect.toRectF(): RectF = RectF(left, top, right, bottom)

// Wraps an angle into the range [0, 360).
private fun Float.normalizeAngle(): Float = ((this % FULL_CIRCLE) + FULL_CIRCLE) % FULL_CIRCLE

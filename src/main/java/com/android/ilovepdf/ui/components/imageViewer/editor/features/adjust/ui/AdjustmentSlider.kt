/*
 * Draws a horizontal value slider in Compose: a Canvas paints tick marks and an indicator, and two
 * pointerInput handlers turn taps and drags into a float value. Both gesture handlers pass their
 * target through the local updateDragValue, which clamps it to the range, tracks the rounded value
 * and fires haptics. The dragValue state is shared by the gestures and the drawing, and it is
 * reset from currentValue whenever that value or the range changes. Callers hear
 * onValueChangeStarted, then onValueChanged, then onValueChangeFinished, except that a cancelled
 * drag skips the final onValueChanged.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import kotlin.math.roundToInt

/**
 * Value distance between adjacent ticks; valueCount, the tick values and the Scrollable step index
 * are all derived by dividing or multiplying by it.
 */
private const val STEP = 1f
/**
 * In Scrollable mode this is both the drawn tick spacing and the factor that turns pointer pixels
 * into steps, so a 24 px drag changes the value by 2.
 */
private const val PIXELS_PER_STEP = 12f
private val NORMAL_HEIGHT = 10.dp
private val MEDIUM_HEIGHT = 16.dp
private val CENTER_HEIGHT = 22.dp
private val FIXED_TRACK_HEIGHT = 40.dp
private val CONTENT_SPACING = 16.dp
/**
 * Share of the width at each side over which ticks fade; on a 400 px track the fade zone is 60 px
 * per side.
 */
private const val EDGE_FADE_FRACTION = 0.15f

/**
 * Gesture-driven adjustment slider drawn on a Canvas.
 *
 * Values are floats in the closed range `[minValue, maxValue]`.
 * - [SliderStyle.Scrollable]: ruler that scrolls under a fixed center indicator (default).
 * - [SliderStyle.Fixed]: full-width tick track with an indicator at the current value.
 *
 * Visual treatment:
 * - taller ticks every 10 values
 * - tallest tick at the default value
 * - haptic feedback when the rounded value changes to a multiple of 5
 *
 * Both styles support tap and drag. In Fixed mode a tap jumps to the tapped value; in Scrollable
 * mode a tap moves by the number of steps between the tap and the center. `minLabel`/`maxLabel`
 * are shown below the track when either is set.
 */
@Composable
fun AdjustmentSlider(
    modifier: Modifier = Modifier,
    minValue: Float = -100f,
    maxValue: Float = 100f,
    defaultValue: Float = 0f,
    currentValue: Float = defaultValue,
    showEdgeFade: Boolean = true,
    sliderStyle: SliderStyle = SliderStyle.Scrollable,
    minLabel: String? = null,
    maxLabel: String? = null,
    onValueChangeStarted: () -> Unit = {},
    onValueChanged: (Float) -> Unit,
    onValueChangeFinished: (Float) -> Unit = {},
) {
    // These throw IllegalArgumentException during composition on bad arguments; minValue <
    // maxValue also keeps the later divisions by (maxValue - minValue) and by valueCount away from
    // zero.
    require(minValue < maxValue)
    require(defaultValue in minValue..maxValue)
    require(currentValue in minValue..maxValue)

    // dragValue keeps the unrounded value, so drag deltas smaller than a step still add up;
    // displayedValue holds the last rounded integer and exists only to detect when haptics should
    // fire.
    var dragValue by remember { mutableFloatStateOf(currentValue) }
    var displayedValue by remember { mutableIntStateOf(currentValue.roundToInt()) }
    // pointerInput restarts only when its keys change, so the gesture lambdas read these holders
    // to reach the latest callbacks instead of the ones captured when the gesture started.
    val currentOnValueChangeStarted by rememberUpdatedState(onValueChangeStarted)
    val currentOnValueChanged by rememberUpdatedState(onValueChanged)
    val currentOnValueChangeFinished by rememberUpdatedState(onValueChangeFinished)
    val haptic = LocalHapticFeedback.current
    val density = LocalDensity.current
    val colors = ILovePDFColors.current
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    val normalHeightPx = with(density) { NORMAL_HEIGHT.toPx() }
    val mediumHeightPx = with(density) { MEDIUM_HEIGHT.toPx() }
    val centerHeightPx = with(density) { CENTER_HEIGHT.toPx() }
    // Number of steps in the range: -100..100 with STEP 1 gives 200, so Fixed mode draws 201 ticks
    // (index 0..200).
    val valueCount = ((maxValue - minValue) / STEP).roundToInt()
    val trackHeight = if (sliderStyle == SliderStyle.Fixed) FIXED_TRACK_HEIGHT else CENTER_HEIGHT
    // Rounded tick values are compared with this to pick the single tallest tick.
    val defaultInt = defaultValue.roundToInt()

    // Resyncs local state when the parent passes a new value or range; displayedValue is set
    // directly here, so external changes never trigger haptics.
    LaunchedEffect(currentValue, minValue, maxValue) {
        dragValue = currentValue.coerceIn(minValue, maxValue)
        displayedValue = dragValue.roundToInt()
    }

    // Clamps, then fires haptics only when the rounded value lands on a new integer that is a
    // multiple of 5: going from 4.4 to 4.6 rounds 4 to 5 and buzzes, while 3.6 to 4.4 stays at 4
    // and does not. Kotlin's % keeps the sign, so -5 and 0 also count.
    fun updateDragValue(rawValue: Float) {
        dragValue = rawValue.coerceIn(minValue, maxValue)
        val roundedValue = dragValue.roundToInt()
        if (roundedValue != displayedValue) {
            if (roundedValue % 5 == 0) {
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            }
            displayedValue = roundedValue
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CONTENT_SPACING),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(trackHeight)
                .pointerInput(minValue, maxValue, sliderStyle, isRtl) {
                    // A tap reports started, changed and finished in one go. Fixed maps the tap x
                    // to an absolute value; Scrollable moves by steps from the center, e.g. a tap
                    // at x=260 on a 400 px LTR track gives (260-200)/12 = 5 steps, so the value
                    // grows by 5. The target is rounded to a whole value before updating.
                    detectTapGestures { offset ->
                        currentOnValueChangeStarted()
                        val sliderWidth = size.width.toFloat()
                        val targetValue = if (sliderStyle == SliderStyle.Fixed) {
                            val fraction = (offset.x / sliderWidth).coerceIn(0f, 1f)
                            val mapped = if (isRtl) 1f - fraction else fraction
                            minValue + (maxValue - minValue) * mapped
                        } else {
                            val steps = (offset.x - sliderWidth / 2f) / PIXELS_PER_STEP
                            val logicalSteps = if (isRtl) -steps else steps
                            dragValue + logicalSteps
                        }
                        updateDragValue(targetValue.roundToInt().toFloat())
                        currentOnValueChanged(dragValue)
                        currentOnValueChangeFinished(dragValue)
                    }
                }
                .pointerInput(minValue, maxValue, sliderStyle, isRtl) {
                    // Fixed drags follow the absolute pointer position, while Scrollable drags
                    // apply the per-event delta to dragValue. Ending a drag snaps to the nearest
                    // integer and reports it; a cancel only reports finished with the unsnapped
                    // value.
                    detectDragGestures(
                        onDragStart = { currentOnValueChangeStarted() },
                        onDragEnd = {
                            updateDragValue(dragValue.roundToInt().toFloat())
                            currentOnValueChanged(dragValue)
                            currentOnValueChangeFinished(dragValue)
                        },
                        onDragCancel = { currentOnValueChangeFinished(dragValue) },
                        onDrag = { change, dragAmount ->
                            val sliderWidth = size.width.toFloat()
                            val targetValue = if (sliderStyle == SliderStyle.Fixed) {
                                // Fixed example: on a 400 px track, x=100 gives a fraction of 0.25
                                // and a value of -100 + 200 * 0.25 = -50; in RTL the fraction
                                // mirrors to 0.75 and the value becomes 50.
                                val fraction = (change.position.x / sliderWidth).coerceIn(0f, 1f)
                                val mapped = if (isRtl) 1f - fraction else fraction
                                minValue + (maxValue - minValue) * mapped
                            } else {
                                // Dragging right moves the ruler right, which lowers the value
                                val dragSteps = dragAmount.x / PIXELS_PER_STEP
                                // In RTL the ruler is mirrored, so the sign flips to keep the
                                // ruler moving with the finger.
                                val logicalSteps = if (isRtl) -dragSteps else dragSteps
                                dragValue - logicalSteps
                            }
                            updateDragValue(targetValue)
                            currentOnValueChanged(dragValue)
                            change.consume()
                        },
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(trackHeight),
            ) {
                val trackWidth = size.width
                val trackHeight = size.height

                // Fixed mode draws one tick per value spread across the full width, then an
                // indicator at the current value.
                if (sliderStyle == SliderStyle.Fixed) {
                    val fixedStroke = 1f
                    for (index in 0..valueCount) {
                        val value = (minValue + index * STEP).roundToInt()
                        // Ticks are spaced evenly by index; 200 steps on a 400 px track puts them
                        // 2 px apart.
                        val logicalFraction = index.toFloat() / valueCount
                        val mapped = if (isRtl) 1f - logicalFraction else logicalFraction
                        val rawX = trackWidth * mapped
                        val isDefault = value == defaultInt
                        // Multiples of 10, negatives included, since -20 % 10 == 0.
                        val isTall = value % 10 == 0
                        val tickHeight = when {
                            isDefault -> centerHeightPx
                            isTall -> mediumHeightPx
                            else -> normalHeightPx
                        }
                        val tickColor = if (isDefault || isTall) Color.White else Color.White.copy(alpha = 0.35f)
                        val tickStroke = if (isDefault) 2f else fixedStroke
                        val halfStroke = tickStroke / 2f
                        // Inset by half the stroke so the first and last ticks, at x=0 and
                        // x=width, are not half clipped.
                        val x = rawX.coerceIn(halfStroke, trackWidth - halfStroke)
                        val fade = if (showEdgeFade) edgeFadeAlpha(x, trackWidth, EDGE_FADE_FRACTION) else 1f

                        drawLine(
                            color = tickColor.copy(alpha = tickColor.alpha * fade),
                            start = Offset(x, trackHeight - tickHeight),
                            end = Offset(x, trackHeight),
                            strokeWidth = tickStroke,
                        )
                    }

                    // Uses the unrounded dragValue, so the indicator moves smoothly during a drag;
                    // the 2 px clamp is half its 4 px stroke.
                    val valueFraction = (dragValue - minValue) / (maxValue - minValue)
                    val mleftFraction = if (isRtl) 1f - valueFraction else valueFraction
                    val indicatorX = (trackWidth * mleftFraction).coerceIn(2f, trackWidth - 2f)
                    drawLine(
                        color = colors.buttons.textPrimary.text.default,
                        start = Offset(indicatorX, trackHeight - centerHeightPx),
                        end = Offset(indicatorX, trackHeight),
                        strokeWidth = 4f,
                    )
                } else {
                    // Scrollable mode keeps the indicator at the center and draws ticks at fixed
                    // offsets around it.
                    val centerX = trackWidth / 2f
                    val stepSpacing = PIXELS_PER_STEP
                    // Ticks are placed only by their whole offset from the center, so any fraction
                    // in currentIndex does not shift them; with dragValue 3.4, the center tick
                    // stands for round(3.4) = 3.
                    val currentIndex = (dragValue - minValue) / STEP
                    // Half the width in steps plus a margin of 2: a 400 px track gives 17 + 2 =
                    // 19, so 39 positions are checked.
                    val visibleSteps = (trackWidth / stepSpacing / 2f).roundToInt() + 2

                    for (offset in -visibleSteps..visibleSteps) {
                        val stepPosition = currentIndex + offset
                        // Skipping positions outside the range makes the ruler end at min and max;
                        // at dragValue == minValue, the whole left half of the track is empty.
                        if (stepPosition < 0f || stepPosition > valueCount.toFloat()) continue

                        val rawX = centerX + offset * stepSpacing * (if (isRtl) -1f else 1f)
                        // Clamped by half of the 2 px stroke so edge ticks stay fully visible.
                        val x = rawX.coerceIn(1f, trackWidth - 1f)
                        val value = (minValue + stepPosition * STEP).roundToInt()
                        val isDefault = value == defaultInt
                        val isTall = value % 10 == 0
                        val tickHeight = when {
                            isDefault -> centerHeightPx
                            isTall -> mediumHeightPx
                            else -> normalHeightPx
                        }
                        val tickColor = if (isDefault || isTall) Color.White else Color.White.copy(alpha = 0.35f)
                        val fade = if (showEdgeFade) edgeFadeAlpha(x, trackWidth, EDGE_FADE_FRACTION) else 1f

                        drawLine(
                            color = tickColor.copy(alpha = tickColor.alpha * fade),
                            start = Offset(x, trackHeight - tickHeight),
                            end = Offset(x, trackHeight),
                            strokeWidth = 2f,
                        )
                    }

                    // Center indicator; it marks the value because the ruler is drawn around it.
                    drawLine(
                        color = colors.buttons.textPrimary.text.default,
                        start = Offset(centerX, trackHeight - centerHeightPx),
                        end = Offset(centerX, trackHeight),
                        strokeWidth = 4f,
                    )
                }
            }
        }

        // orEmpty keeps an empty Text on the unset side, so SpaceBetween still pushes the other
        // label to its edge.
        if (minLabel != null || maxLabel != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = minLabel.orEmpty(),
                    color = Color.White.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = maxLabel.orEmpty(),
                    color = Color.White.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/** Alpha that fades ticks out linearly within [fadeFraction] of the width at both edges. */
private fun edgeFadeAlpha(x: Float, width: Float, fadeFraction: Float): Float {
    // The early return avoids dividing by zero when the width or the fraction is 0. Example: width
    // 400 and fraction 0.15 give fade 60, so x=30 gets alpha 0.5 and x=385 gets 15/60 = 0.25.
    val fade = fadeFraction * width
    if (fade <= 0f) return 1f
    return when {
        x < fade -> (x / fade).coerceIn(0f, 1f)
        x > width - fade -> ((width - x) / fade).coerceIn(0f, 1f)
        else -> 1f
    }
}

/**
 * Shows the default -100..100 slider inside the theme, following the system dark setting; value
 * changes are not passed to any callback, but the slider's own state still moves when it is used.
 */
@Composable
@Preview(name = "ILovePDF - AdjustmentSlider (beatDark)", showBackground = true, backgroundColor = 0xFF1B1B1B)
fun AdjustmentSliderPreview() {
    ILovePDFTheme(darkTheme = isSystemInDarkTheme()) {
        AdjustmentSlider(
            currentValue = 0f,
            onValueChanged = {},
        )
    }
}

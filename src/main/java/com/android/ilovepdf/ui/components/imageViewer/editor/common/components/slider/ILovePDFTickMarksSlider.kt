/*
 * Draws a horizontal tick-mark slider in Compose and turns taps and drags into a value clamped to
 * a range. The main composable keeps its own float state, seeded from currentValue, and every
 * gesture sends new values through a local updateValue that clamps them and fires haptics. A tap
 * reports started, changed and finished in that order; a drag reports started, then changed on
 * each move, then finished. In Fixed style, fixedSliderValueForPosition and fixedSliderCursorX
 * convert between x and value in both directions, mirrored for right-to-left layouts. In
 * Scrollable style the value shifts by pixel deltas under a cursor pinned at the center, and
 * edgeFadeAlpha dims ticks near both edges.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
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
 * Tick slider with a fixed or a scrollable track.
 * In [SliderStyle.Fixed] it maps touch position to a fixed range.
 * In [SliderStyle.Scrollable] it moves values by deltas around a fixed center cursor.
 */
@Composable
fun ILovePDFTickMarksSlider(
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
    onValueChangeFinished: (Float) -> Unit = {}
) {
    // These checks throw IllegalArgumentException during composition, so an empty or inverted
    // range, or a default or current value outside it, fails at once instead of drawing.
    require(minValue < maxValue)
    require(minValue <= defaultValue && defaultValue <= maxValue)
    require(minValue <= currentValue && currentValue <= maxValue)

    // Seeded only on first composition; later changes to currentValue reach this state through the
    // LaunchedEffect below.
    val value = remember { mutableFloatStateOf(currentValue) }
    // Holds the last whole-number value seen, so haptics fire once when the rounded value changes
    // and not on every drag frame.
    val lastHapticStep = remember { mutableIntStateOf(currentValue.roundToInt()) }
    // Wrapped so the pointerInput coroutines, which restart only when their keys change, still
    // call the caller's latest lambdas.
    val onValueChangeStartedState = rememberUpdatedState(onValueChangeStarted)
    val onValueChangedState = rememberUpdatedState(onValueChanged)
    val onValueChangeFinishedState = rememberUpdatedState(onValueChangeFinished)
    val haptics = LocalHapticFeedback.current
    val density = LocalDensity.current
    val colors = ILovePDFColors.current
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Converted to pixels because the Canvas draws in pixel units.
    val regularTickHeightPx = with(density) { NORMAL_HEIGHT.toPx() }
    val mediumTickHeightPx = with(density) { MEDIUM_HEIGHT.toPx() }
    val centerTickHeightPx = with(density) { CENTER_HEIGHT.toPx() }
    // Number of gaps between ticks; for -100..100 with STEP 1 this is 200, so 201 ticks are drawn
    // in Fixed style.
    val maxStepCount = ((maxValue - minValue) / STEP).roundToInt()
    // Fixed style gets a taller row for touch; Scrollable uses the height of the tallest tick.
    val tickRowHeight = if (sliderStyle == SliderStyle.Fixed) FIXED_TRACK_HEIGHT else CENTER_HEIGHT
    // Rounded so it matches the rounded tick values below; the tick equal to it is drawn tallest.
    val defaultValueStep = defaultValue.roundToInt()

    // Runs again whenever the caller passes a new currentValue or range, overwriting the local
    // value, and resets the haptic step so this sync does not vibrate.
    LaunchedEffect(currentValue, minValue, maxValue) {
        value.floatValue = currentValue.coerceIn(minValue, maxValue)
        lastHapticStep.intValue = value.floatValue.roundToInt()
    }

    // Clamps the value and compares only its final rounded step with the last one; a vibration
    // fires when that step is a multiple of 5, including negatives such as -5. One call jumping
    // from 3 to 12 changes the step to 12 and stays silent.
    fun updateValue(nextValue: Float) {
        value.floatValue = nextValue.coerceIn(minValue, maxValue)
        val currentStep = value.floatValue.roundToInt()
        if (currentStep != lastHapticStep.intValue) {
            if (currentStep % 5 == 0) {
                haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            }
            lastHapticStep.intValue = currentStep
        }
    }

    // Stacks the tick track above the optional label row.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CONTENT_SPACING)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(tickRowHeight)
                .pointerInput(minValue, maxValue, sliderStyle, isRtl) {
                    // In Fixed style a tap jumps to the tapped position; in Scrollable style it
                    // moves by the tap's distance from the center cursor.
                    detectTapGestures { tapOffset ->
                        onValueChangeStartedState.value()
                        val nextValue = if (sliderStyle == SliderStyle.Fixed) {
                            fixedSliderValueForPosition(
                                x = tapOffset.x,
                                width = size.width.toFloat(),
                                minValue = minValue,
                                maxValue = maxValue,
                                isRtl = isRtl
                            )
                        } else {
                            // Example: width 360 and a tap at x 240 give a 60 px delta, which is 5
                            // steps; the value rises by 5 in left-to-right and falls by 5 in
                            // right-to-left.
                            val dragDeltaX = tapOffset.x - (size.width.toFloat() / 2f)
                            val signedDeltaX = dragDeltaX / PIXELS_PER_STEP
                            (if (isRtl) -signedDeltaX else signedDeltaX) + value.floatValue
                        }
                        // Rounding snaps a tap to a whole step before clamping.
                        updateValue(nextValue.roundToInt().toFloat())
                        onValueChangedState.value(value.floatValue)
                        onValueChangeFinishedState.value(value.floatValue)
                    }
                }
                .pointerInput(minValue, maxValue, sliderStyle, isRtl) {
                    // Distance between the finger and the cursor at drag start, subtracted on
                    // every move so the cursor keeps that gap instead of jumping under the finger.
                    // Example: cursor at 100, touch at 110, finger later at 150 maps x 140.
                    var fixedTouchOffsetFromCursor = 0f
                    // onDragEnd rounds the value to a whole step before the last report;
                    // onDragCancel reports finished with the unrounded value and sends no final
                    // changed call.
                    detectDragGestures(
                        onDragStart = { startOffset ->
                            onValueChangeStartedState.value()
                            if (sliderStyle == SliderStyle.Fixed) {
                                val cursorX = fixedSliderCursorX(
                                    value = value.floatValue,
                                    minValue = minValue,
                                    maxValue = maxValue,
                                    width = size.width.toFloat(),
                                    isRtl = isRtl
                                )
                                fixedTouchOffsetFromCursor = startOffset.x - cursorX
                            }
                        },
                        onDragEnd = {
                            updateValue(value.floatValue.roundToInt().toFloat())
                            onValueChangedState.value(value.floatValue)
                            onValueChangeFinishedState.value(value.floatValue)
                        },
                        onDragCancel = { onValueChangeFinishedState.value(value.floatValue) },
                        onDrag = { change, dragAmount ->
                            val nextValue = if (sliderStyle == SliderStyle.Fixed) {
                                // Values stay unrounded while dragging so the cursor follows the
                                // finger smoothly.
                                fixedSliderValueForPosition(
                                    x = change.position.x - fixedTouchOffsetFromCursor,
                                    width = size.width.toFloat(),
                                    minValue = minValue,
                                    maxValue = maxValue,
                                    isRtl = isRtl
                                )
                            } else {
                                // The value moves against the drag: dragging right by 24 px in
                                // left-to-right lowers the value by 2, so the track appears to
                                // slide with the finger.
                                val signedDragX = dragAmount.x / PIXELS_PER_STEP
                                value.floatValue - if (isRtl) -signedDragX else signedDragX
                            }
                            updateValue(nextValue)
                            onValueChangedState.value(value.floatValue)
                            change.consume()
                        }
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // Only the drawing changes between styles; the cursor line is drawn last so it sits on
            // top of the ticks.
            Canvas(modifier = Modifier
                .fillMaxWidth()
                .height(tickRowHeight)) {
                val canvasWidth = size.width
                val canvasHeight = size.height
                if (sliderStyle == SliderStyle.Fixed) {
                    // Ticks run from step 0 to maxStepCount inclusive and are spread evenly.
                    // Example: range 0..300 on a 300 px canvas puts the tick for 180 at x 180, or
                    // at x 120 in right-to-left.
                    repeat(maxStepCount + 1) { step ->
                        val tickValue = (step * STEP + minValue).roundToInt()
                        val fraction = step / maxStepCount.toFloat()
                        val x = (if (isRtl) 1f - fraction else fraction) * canvasWidth
                        val isValueTick = tickValue == defaultValueStep
                        // Every tick whose value is a multiple of 10 is drawn medium height and
                        // fully opaque.
                        val isMajorTick = tickValue % 10 == 0
                        val tickHeight = when {
                            isValueTick -> centerTickHeightPx
                            isMajorTick -> mediumTickHeightPx
                            else -> regularTickHeightPx
                        }
                        val tickColor = if (isValueTick || isMajorTick) Color.White else Color.White.copy(alpha = 0.35f)
                        val tickStrokeWidth = if (isValueTick) 2f else 1f
                        // Keeps half the stroke inside the canvas so the first and last ticks are
                        // not clipped.
                        val edgeSafeX = x.coerceIn(tickStrokeWidth / 2f, canvasWidth - tickStrokeWidth / 2f)
                        val edgeFade = if (showEdgeFade) {
                            edgeFadeAlpha(edgeSafeX, canvasWidth, EDGE_FADE_FRACTION)
                        } else {
                            1f
                        }
                        drawLine(
                            color = tickColor.copy(alpha = tickColor.alpha * edgeFade),
                            start = Offset(edgeSafeX, canvasHeight - tickHeight),
                            end = Offset(edgeSafeX, canvasHeight),
                            strokeWidth = tickStrokeWidth
                        )
                    }
                    // Clamped by 2 px, half the 4 px stroke, so the cursor stays fully visible at
                    // either end.
                    val cursorX = fixedSliderCursorX(
                        value = value.floatValue,
                        minValue = minValue,
                        maxValue = maxValue,
                        width = canvasWidth,
                        isRtl = isRtl
                    ).coerceIn(2f, canvasWidth - 2f)
                    drawLine(
                        color = colors.buttons.textPrimary.text.default,
                        start = Offset(cursorX, canvasHeight - centerTickHeightPx),
                        end = Offset(cursorX, canvasHeight),
                        strokeWidth = 4f
                    )
                } else {
                    val centerX = canvasWidth / 2f
                    // May be fractional while dragging, for example 103.4 for value 3.4 with
                    // minimum -100.
                    val currentTickStep = (value.floatValue - minValue) / STEP
                    // Enough ticks to cover half the width plus a margin; a 360 px canvas gives 15
                    // + 2 = 17 on each side.
                    val visibleSideTicks = (canvasWidth / PIXELS_PER_STEP / 2f).roundToInt() + 2
                    (-visibleSideTicks..visibleSideTicks).forEach { tickOffset ->
                        val stepPosition = currentTickStep + tickOffset
                        // Skips positions below the minimum or above the maximum, so the track
                        // ends visibly at both limits.
                        if (stepPosition < 0f || stepPosition > maxStepCount) return@forEach
                        val direction = if (isRtl) -1f else 1f
                        val x = centerX + (tickOffset * PIXELS_PER_STEP * direction)
                        val tickValue = (stepPosition * STEP + minValue).roundToInt()
                        val isValueTick = tickValue == defaultValueStep
                        val isMajorTick = tickValue % 10 == 0
                        val tickHeight = when {
                            isValueTick -> centerTickHeightPx
                            isMajorTick -> mediumTickHeightPx
                            else -> regularTickHeightPx
                        }
                        val tickColor = if (isValueTick || isMajorTick) Color.White else Color.White.copy(alpha = 0.35f)
                        // A 1 px inset keeps the 2 px stroke inside the canvas.
                        val edgeSafeX = x.coerceIn(1f, canvasWidth - 1f)
                        val edgeFade = if (showEdgeFade) {
                            edgeFadeAlpha(edgeSafeX, canvasWidth, EDGE_FADE_FRACTION)
                        } else {
                            1f
                        }
                        drawLine(
                            color = tickColor.copy(alpha = tickColor.alpha * edgeFade),
                            start = Offset(edgeSafeX, canvasHeight - tickHeight),
                            end = Offset(edgeSafeX, canvasHeight),
                            strokeWidth = 2f
                        )
                    }

                    // In this style the cursor is always at the center; the value moves under it.
                    drawLine(
                        color = colors.buttons.textPrimary.text.default,
                        start = Offset(centerX, canvasHeight - centerTickHeightPx),
                        end = Offset(centerX, canvasHeight),
                        strokeWidth = 4f
                    )
                }
            }
        }

        // The row appears if either label is set; a missing one becomes empty text so SpaceBetween
        // keeps the other at its edge.
        if (minLabel != null || maxLabel != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = minLabel.orEmpty(),
                    color = Color.White.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = maxLabel.orEmpty(),
                    color = Color.White.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Maps an x coordinate to a value linearly. Example: range 0..300, width 600, x 150 gives fraction
 * 0.25 and value 75, or 225 in right-to-left. A non-positive width returns minValue and avoids
 * dividing by zero. The result is not rounded.
 */
fun fixedSliderValueForPosition(
    x: Float,
    width: Float,
    minValue: Float,
    maxValue: Float,
    isRtl: Boolean
): Float {
    if (width <= 0f) return minValue
    if (minValue == maxValue) return minValue
    val fraction = (x / width).coerceIn(0f, 1f)
    val logicalFraction = if (isRtl) 1f - fraction else fraction
    return minValue + logicalFraction * (maxValue - minValue)
}

/**
 * Inverse of fixedSliderValueForPosition: value 75 in 0..300 on width 600 gives x 150. Values
 * outside the range are clamped to an edge.
 */
fun fixedSliderCursorX(
    value: Float,
    minValue: Float,
    maxValue: Float,
    width: Float,
    isRtl: Boolean
): Float {
    if (width <= 0f || minValue == maxValue) return 0f
    val fraction = ((value - minValue) / (maxValue - minValue)).coerceIn(0f, 1f)
    val logicalFraction = if (isRtl) 1f - fraction else fraction
    return logicalFraction * width
}

/**
 * Alpha ramps linearly from 0 at each edge to 1 at fadeFraction of the width in from it. Example:
 * width 400 and fraction 0.15 give a 60 px fade, so x 30 yields 0.5 and x 385 yields 0.25.
 */
private fun edgeFadeAlpha(
    x: Float,
    width: Float,
    fadeFraction: Float
): Float {
    val fadeWidth = width * fadeFraction
    if (fadeWidth <= 0f) return 1f
    return when {
        x < fadeWidth -> (x / fadeWidth).coerceIn(0f, 1f)
        x > width - fadeWidth -> ((width - x) / fadeWidth).coerceIn(0f, 1f)
        else -> 1f
    }
}

/**
 * Value units between neighbouring ticks.
 */
private const val STEP = 1f
/**
 * In raw pixels, not dp, so Scrollable tick spacing and drag sensitivity are measured per pixel.
 */
private const val PIXELS_PER_STEP = 12f
private const val EDGE_FADE_FRACTION = 0.15f
private val NORMAL_HEIGHT = 10.dp
private val MEDIUM_HEIGHT = 16.dp
private val CENTER_HEIGHT = 22.dp
private val FIXED_TRACK_HEIGHT = 40.dp
private val CONTENT_SPACING = 16.dp

@Preview(showBackground = true, heightDp = 1200)
@Composable
fun ILovePDFTickMarksSliderPreview() {
    // Previews Fixed and Scrollable sliders with different ranges on a dark background.
    ILovePDFTheme(darkTheme = isSystemInDarkTheme()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF1C1B1E))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp)
        ) {
            ILovePDFTickMarksSlider(
                minValue = 0f,
                maxValue = 300f,
                defaultValue = 180f,
                minLabel = "0°",
                maxLabel = "300°",
                sliderStyle = SliderStyle.Fixed,
                onValueChanged = {}
            )
            ILovePDFTickMarksSlider(
                minValue = -100f,
                maxValue = 100f,
                defaultValue = 0f,
                minLabel = "-100%",
                maxLabel = "+100%",
                sliderStyle = SliderStyle.Fixed,
                onValueChanged = {}
            )
            ILovePDFTickMarksSlider(
                minValue = -100f,
                maxValue = 100f,
                defaultValue = 0f,
                minLabel = "-100%",
                maxLabel = "+100%",
                sliderStyle = SliderStyle.Scrollable,
                onValueChanged = {}
            )
            ILovePDFTickMarksSlider(
                minValue = -45f,
                maxValue = 45f,
                defaultValue = 0f,
                minLabel = "-45%",
                maxLabel = "+45%",
                sliderStyle = SliderStyle.Scrollable,
                onValueChanged = {}
            )
        }
    }
}

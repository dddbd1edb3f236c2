/*
 * Runs one adjustment drag from gesture start to release. tryStart opens a session when the pan
 * qualifies and a config is available, and seeds the raw value from that config. onDrag
 * accumulates clamped fractional movement and reports a rounded value only when it changes. finish
 * sends any final value not yet reported, then calls the finished callback and resets. Callers
 * must call tryStart first, then onDrag any number of times, then finish.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

internal class EditAdjustmentDragSession(
    private val hapticFeedback: HapticFeedback,
    private val layoutDirection: LayoutDirection,
    private val touchSlop: Float,
    private val configProvider: () -> EditAdjustmentDragConfig?,
) {
    private var activeConfig: EditAdjustmentDragConfig? = null
    /**
     * Keeps fractional progress so that small moves add up across events before rounding changes
     * the reported value.
     */
    private var rawValue = 0f
    private var lastStep = 0
    private var lastReportedValue = 0f

    var isActive = false
        private set

    fun tryStart(
        totalPan: Offset,
        canStart: Boolean,
    ) {
        if (isActive || !canStart || !shouldStartAdjustmentDrag(totalPan, touchSlop)) return

        val config = configProvider() ?: return
        activeConfig = config
        isActive = true
        rawValue = config.currentValue
        lastStep = rawValue.roundToInt()
        lastReportedValue = lastStep.toFloat()
        config.onValueChangeStarted()
    }

    fun onDrag(
        dragAmount: Offset,
        event: PointerEvent,
    ) {
        val config = activeConfig ?: return
        if (!isActive) return

        rawValue = (rawValue + dragAmount.x.toAdjustmentDelta(layoutDirection))
            .coerceIn(config.minValue, config.maxValue)
        reportValueIfNeeded(rawValue.toSteppedValue(config), config)
        consumePositionChanges(event)
    }

    fun finish() {
        val config = activeConfig
        if (config == null || !isActive) {
            reset()
            return
        }

        val finalValue = rawValue.toSteppedValue(config)
        // Skips a value that onDrag already sent, so the final value is never reported twice.
        if (finalValue != lastReportedValue) {
            config.onValueChanged(finalValue)
        }
        config.onValueChangeFinished(finalValue)
        reset()
    }

    private fun reportValueIfNeeded(
        steppedValue: Float,
        config: EditAdjustmentDragConfig,
    ) {
        if (steppedValue == lastReportedValue) return

        val step = steppedValue.roundToInt()
        // lastStep holds the last rounded value. Example: moving from 4 to 5 triggers a haptic
        // tick, while moving from 5 to 6 does not.
        if (step != lastStep) {
            // Haptic tick on every fifth step.
            if (step % 5 == 0) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            }
            lastStep = step
        }

        config.onValueChanged(steppedValue)
        lastReportedValue = steppedValue
    }

    private fun reset() {
        activeConfig = null
        isActive = false
    }
}

/*
 * Turns raw pointer input on the crop editor into CropState updates: one-finger drags resize or
 * move the crop frame depending on where the touch lands, and two-finger gestures zoom and pan the
 * image. cropGestureInput runs one loop per gesture, reading events at the Initial pass, and
 * passes the work to handleTransformGesture and applyFrameGesture. Frame changes get the rect and
 * image translation captured at gesture start plus the summed drag, not per-event deltas. While
 * the whole frame is dragged, a separate coroutine keeps asking the state to auto-pan the image,
 * and its summed translation is added to the start translation. A finally block cancels that job
 * and resets the interaction state when the gesture ends.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange

import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropFrameSpec
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropTouchTarget
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState

import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun Modifier.cropGestureInput(
    frameSpec: CropFrameSpec?,
    state: CropState,
    tolerance: Float,
    onZoomIndicatorChanged: (String?) -> Unit,
): Modifier {
    // The handler restarts when frameSpec or state changes, since both are captured inside the
    // gesture loop.
    return pointerInput(frameSpec, state) {
        coroutineScope {
            // The outer scope is kept because the awaitEachGesture block cannot launch coroutines
            // itself; the auto-pan job runs beside event reading.
            val gestureScope = this
            awaitEachGesture {
                // Reading at the Initial pass, even if the down is already consumed, lets the crop
                // handler see each touch before child handlers do.
                val firstDown = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                // A null target makes the one-finger branch ignore drags; InsideFrame moves the
                // whole frame and so is not grabbed as a handle.
                var touchTarget = detectTouchRegion(firstDown.position, state.cropFrameRect, tolerance)
                if (touchTarget != null && touchTarget != CropTouchTarget.InsideFrame) {
                    state.grabHandle(touchTarget)
                }
                
                // These snapshots stay fixed for the whole gesture and are passed with the total
                // drag on every event.
                val gestureStartFrameRect = state.cropFrameRect
                val gestureStartImageTranslation = state.imageTranslation
                var totalDrag = Offset.Zero
                var didZoomOccur = false
                var isGestureConfirmed = false

                var autoPanDirection = Offset.Zero
                var autoPanJob: Job? = null
                var autoPanImageTranslation = Offset.Zero

                // Keeps a single auto-pan job running per axis direction; a zero direction stops it.
                fun updateAutoPan(dragAmount: Offset) {
                    val axisDirection = dragAmount.toAxisDirection()
                    // The running job is kept while the direction is unchanged, so repeated moves
                    // the same way don't restart it.
                    if (axisDirection == autoPanDirection && autoPanJob?.isActive == true) return

                    autoPanJob?.cancel()
                    autoPanDirection = axisDirection
                    if (axisDirection == Offset.Zero) return

                    autoPanJob = gestureScope.launch {
                        var previousNanos = System.nanoTime()
                        while (isActive) {
                            delay(AUTO_PAN_FRAME_MILLIS.toDuration(DurationUnit.MILLISECONDS))
                            val currentNanos = System.nanoTime()
                            // Elapsed time is measured rather than assumed, then capped: a 20 ms
                            // tick gives 0.02 s, and a 200 ms stall counts as only 0.05 s. With
                            // tolerance 24 the first gives 24 * 8 * 0.02 = 3.84 px.
                            val frameSeconds = ((currentNanos - previousNanos) / NANOS_PER_SECOND).coerceAtMost(MAX_AUTO_PAN_FRAME_SECONDS)
                            val pixels = tolerance * AUTO_PAN_SPEED_MULTIPLIER * frameSeconds
                            val panned = state.autoPanImageFromFrameEdge(axisDirection, pixels)
                            if (panned != Offset.Zero) {
                                autoPanImageTranslation += panned
                            } else {
                                // The state returned no movement, so the loop ends and the job
                                // finishes on its own.
                                break
                            }
                            previousNanos = currentNanos
                        }
                    }
                }

                try {
                    do {
                        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                        val pressedChanges = event.changes.filter { it.pressed }
                        val pressedCount = pressedChanges.size
                        
                        // When every finger is lifted the gesture ends and the finally block runs.
                        if (pressedCount == 0) break

                        // With two or more fingers, auto-pan stops, any grabbed handle is
                        // released, and touchTarget is cleared. Going back to one finger then does
                        // not resume frame dragging for the rest of this gesture.
                        if (pressedCount >= 2) {
                            updateAutoPan(Offset.Zero)
                            state.setGestureInteractionActive(true)
                            didZoomOccur = handleTransformGesture(
                                eventZoomChange = event.calculateZoom(),
                                eventPanChange = event.calculatePan(),
                                eventCentroid = event.calculateCentroid(useCurrent = false),
                                state = state,
                                didZoomAlreadyOccur = didZoomOccur,
                                onZoomIndicatorChanged = onZoomIndicatorChanged,
                            )
                            state.releaseHandle()
                            event.changes.forEach { if (it.pressed) it.consume() }
                            touchTarget = null 
                        } else {
                            val currentChange = pressedChanges.first()
                            val dragAmount = currentChange.positionChange()
                            if (dragAmount != Offset.Zero && touchTarget != null) {
                                totalDrag += dragAmount

                                // Until the touch slop is passed the drag is ignored; then the slop is taken off.
                                if (!isGestureConfirmed) {
                                    val distance = totalDrag.getDistance()
                                    if (distance >= viewConfiguration.touchSlop) {
                                        // Only the part past the slop is kept: with slop 8 and
                                        // totalDrag (6, 8), distance 10 scales it by 0.2 to (1.2,
                                        // 1.6).
                                        totalDrag *= (distance - viewConfiguration.touchSlop) / distance
                                        isGestureConfirmed = true
                                    } else {
                                        // In a do-while this jumps to the always-true condition,
                                        // so the next event is read and this change is left
                                        // unconsumed.
                                        continue
                                    }
                                }

                                val didChangeFrame = applyFrameGesture(
                                    touchTarget = touchTarget,
                                    gestureStartFrameRect = gestureStartFrameRect,
                                    gestureStartImageTranslation = gestureStartImageTranslation + autoPanImageTranslation,
                                    totalDrag = totalDrag,
                                    state = state,
                                    frameSpec = frameSpec,
                                    tolerance = tolerance,
                                )
                                if (didChangeFrame) state.setGestureInteractionActive(true)
                                // Only moving the whole frame drives the auto-pan.
                                updateAutoPan(
                                    if (touchTarget == CropTouchTarget.InsideFrame) dragAmount else Offset.Zero,
                                )
                                currentChange.consume()
                            }
                        }
                    } while (true)
                } finally {
                    // The finally block also runs when the gesture coroutine is cancelled. Without
                    // it, auto-pan could keep running, or the handle and the active flag could
                    // stay set.
                    autoPanJob?.cancel()
                    if (didZoomOccur) onZoomIndicatorChanged(null)
                    state.setGestureInteractionActive(false)
                    state.releaseHandle()
                }
            }
        }
    }
}

private fun handleTransformGesture(
    eventZoomChange: Float,
    eventPanChange: Offset,
    eventCentroid: Offset,
    state: CropState,
    didZoomAlreadyOccur: Boolean,
    onZoomIndicatorChanged: (String?) -> Unit,
): Boolean {
    // A scale change within 0.001 of 1 counts as pure panning, so the zoom indicator is not
    // updated for it.
    val zoomed = abs(eventZoomChange - 1f) > ZOOM_EPSILON
    val appliedZoom = state.applyTransformGesture(eventZoomChange, eventPanChange, eventCentroid)
    if (zoomed) onZoomIndicatorChanged(appliedZoom.toZoomIndicatorLabel())
    // The flag stays true once any event in the gesture zoomed, so the finally block clears the
    // indicator exactly when it was shown.
    return didZoomAlreadyOccur || zoomed
}

private fun applyFrameGesture(
    touchTarget: CropTouchTarget,
    gestureStartFrameRect: Rect,
    gestureStartImageTranslation: Offset,
    totalDrag: Offset,
    state: CropState,
    frameSpec: CropFrameSpec?,
    tolerance: Float,
): Boolean {
    return when (touchTarget) {
        is CropTouchTarget.Corner,
        is CropTouchTarget.Side -> state.resizeCropFrame(
            gestureStartFrameRect,
            touchTarget,
            frameSpec,
            totalDrag,
            tolerance * 2f,
        )
        CropTouchTarget.InsideFrame -> state.moveCropFrame(
            gestureStartFrameRect,
            gestureStartImageTranslation,
            totalDrag,
        )
    }
}

private fun Float.toZoomIndicatorLabel(): String {
    // A value such as 2.34 becomes "2.3x" and a negative value shows as "0.0x"; the decimal
    // separator follows the default locale.
    return "%.1fx".format(coerceAtLeast(0f))
}

private fun Offset.toAxisDirection(): Offset {
    // Each axis becomes -1, 0 or 1 with a dead zone of 0.1, so (3, -0.05) becomes (1, 0). Small
    // jitter then maps to zero and does not restart the auto-pan job.
    return Offset(
        x = when {
            x > DIRECTION_EPSILON -> 1f
            x < -DIRECTION_EPSILON -> -1f
            else -> 0f
        },
        y = when {
            y > DIRECTION_EPSILON -> 1f
            y < -DIRECTION_EPSILON -> -1f
            else -> 0f
        },
    )
}

private const val ZOOM_EPSILON = 0.001f
private const val DIRECTION_EPSILON = 0.1f
/**
 * The auto-pan loop sleeps about one 60 Hz frame per step.
 */
private const val AUTO_PAN_FRAME_MILLIS = 16L
private const val AUTO_PAN_SPEED_MULTIPLIER = 8f
private const val NANOS_PER_SECOND = 1_000_000_000f
private const val MAX_AUTO_PAN_FRAME_SECONDS = 0.05f

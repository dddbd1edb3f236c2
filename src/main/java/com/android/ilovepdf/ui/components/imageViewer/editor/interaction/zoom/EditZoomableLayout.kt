/*
 * Wraps content in a full-size box that turns pinch gestures into a clamped scale and translation,
 * turns single-finger drags into adjustment drags, and turns short single-finger flings into left
 * or right swipe callbacks. The pointer loop writes raw `scale` and `offset` state. Animated
 * copies of that state drive a centered `graphicsLayer`. The animations snap while fingers are
 * down and spring once they lift. A single-finger sequence that ends with no active drag session
 * is checked for a horizontal swipe, but only if it never used two fingers and never zoomed past
 * the threshold.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntSize
import kotlin.math.abs
import kotlin.math.max
import kotlin.ranges.coerceIn

private const val MIN_ZOOM = 1f

/**
 * The swipe thresholds are fractions of the layout width, a multiple of the platform touch slop,
 * and the largest vertical travel allowed per unit of horizontal travel.
 */
private const val HORIZONTAL_SWIPE_MIN_WIDTH_RATIO = 0.14f
private const val HORIZONTAL_SWIPE_TOUCH_SLOP_MULTIPLIER = 6f
private const val HORIZONTAL_SWIPE_VERTICAL_DRIFT_RATIO = 0.7f

/**
 * Turns a total pan into a swipe direction. Example: with a slop of 8 px and a width of 1080 px,
 * the minimum travel is max(48, 151.2) = 151.2. A pan of (-200, 100) passes, because 100 ≤ 140,
 * and gives Left. A pan of (-200, 150) drifts too far vertically and gives null.
 */
private fun Offset.toHorizontalSwipeDirection(
    touchSlop: Float,
    layoutSize: IntSize,
): HorizontalSwipeDirection? {
    val dx = x
    val absDx = abs(dx)
    val horizontalMin =
        max(touchSlop * HORIZONTAL_SWIPE_TOUCH_SLOP_MULTIPLIER, layoutSize.width * HORIZONTAL_SWIPE_MIN_WIDTH_RATIO)
    if (absDx <= horizontalMin) return null
    if (abs(y) > absDx * HORIZONTAL_SWIPE_VERTICAL_DRIFT_RATIO) return null
    return when {
        dx < 0f -> HorizontalSwipeDirection.Left
        else -> HorizontalSwipeDirection.Right
    }
}

@Composable
fun EditZoomableLayout(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    horizontalSwipeEnabled: Boolean = false,
    adjustmentDragConfig: EditAdjustmentDragConfig? = null,
    onSwipeLeft: () -> Unit = {},
    onSwipeRight: () -> Unit = {},
    onZoomStateChange: (Boolean) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val hapticFeedback = LocalHapticFeedback.current
    val layoutDirection = LocalLayoutDirection.current
    // Raw gesture state. It is written only by the pointer loop and the disable effect, and it is
    // read through the animated values below.
    var scale by remember { mutableFloatStateOf(MIN_ZOOM) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    var layoutSize by remember { mutableStateOf(IntSize.Zero) }
    var isGestureActive by remember { mutableStateOf(false) }
    // These are wrapped with `rememberUpdatedState`, so the long-running gesture coroutine reads
    // the latest flag, config and callbacks without restarting `pointerInput`.
    val currentHorizontalSwipeEnabled by rememberUpdatedState(horizontalSwipeEnabled)
    val currentAdjustmentDragConfig by rememberUpdatedState(adjustmentDragConfig)
    val currentOnSwipeLeft by rememberUpdatedState(onSwipeLeft)
    val currentOnSwipeRight by rememberUpdatedState(onSwipeRight)
    // `snap` makes the layer track the fingers exactly during a gesture. After release, a
    // non-bouncy low-stiffness spring eases toward the new target.
    val animSpringSpec = if (isGestureActive) {
        snap<Float>()
    } else {
        spring<Float>(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessLow,
        )
    }
    val offsetAnimSpec = if (isGestureActive) {
        snap<Offset>()
    } else {
        spring<Offset>(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessLow,
        )
    }
    // Snap the target back to identity while idle at (or just above) min zoom.
    val isIdleAtTarget = !isGestureActive && scale <= ZOOMED_SCALE_THRESHOLD
    val animatedScale by animateFloatAsState(
        targetValue = if (isIdleAtTarget) MIN_ZOOM else scale,
        animationSpec = animSpringSpec,
        label = "scale",
    )
    val animatedOffset by animateOffsetAsState(
        targetValue = if (isIdleAtTarget) Offset.Zero else offset,
        animationSpec = offsetAnimSpec,
        label = "offset",
    )
    // For example, while a pinch-out springs from 2 back toward 1, this stays true until the
    // displayed scale drops to 1.01 or below.
    val currentIsZoomed = animatedScale > ZOOMED_SCALE_THRESHOLD

    // Report the zoom state from the *animated* scale, so it changes in step with the visual settle.
    androidx.compose.runtime.LaunchedEffect(currentIsZoomed) { onZoomStateChange(currentIsZoomed) }

    // When the layout is disabled, zoom is reset to identity, and the `pointerInput` block below
    // stops handling gestures.
    LaunchedEffect(enabled) {
        if (!enabled) {
            scale = MIN_ZOOM
            offset = Offset.Zero
        }
    }

    Box(
        modifier =
            modifier
                .fillMaxSize()
                .onSizeChanged { layoutSize = it }
                .pointerInput(enabled, layoutSize, layoutDirection) {
                    if (!enabled) return@pointerInput
                    awaitEachGesture {
                        // A fresh drag session is made for each touch sequence. The config is
                        // passed as a lambda so the session reads the current value.
                        val dragSession =
                            EditAdjustmentDragSession(
                                hapticFeedback,
                                layoutDirection,
                                viewConfiguration.touchSlop,
                            ) { currentAdjustmentDragConfig }
                        // Listen on the initial pass so this layout sees the pointer before its children.
                        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                        // Snap animations while the gesture is active.
                        isGestureActive = true
                        scale = animatedScale // re-anchor so first gesture doesn't jump
                        // This takes whatever is on screen, including a spring still in progress
                        // or the idle snap back to identity, as the new raw starting point.
                        offset = animatedOffset
                        var totalPanApplied = Offset.Zero
                        // Highest scale reached during this touch sequence.
                        var gesturePeakScale = scale
                        // Peak simultaneous pressed-finger count; adjustment drags and horizontal
                        // swipes only apply to single-finger sequences.
                        var gesturePeakFingerCount = 1
                        // Events are only read, never consumed, on the Initial pass, so children
                        // still receive the same touches.
                        var event = awaitPointerEvent(pass = PointerEventPass.Initial)
                        while (true) {
                            val pressedCount = event.changes.count { it.pressed }
                            // The peak finger count never decreases within a sequence. If a second
                            // finger ever lands, the sequence can no longer count as a swipe, and
                            // `startBlockedIfZoomed` stays false.
                            if (pressedCount > gesturePeakFingerCount) gesturePeakFingerCount = pressedCount
                            if (pressedCount >= 2) {
                                dragSession.finish()
                                // --- zoom + pan ---
                                val effectZoom = event.calculateZoom()
                                val panApplied = event.calculatePan()
                                val prevScale = scale
                                // The zoom is relative to the previous frame, so it is multiplied
                                // in and then kept within 1..8.
                                val newScale = (effectZoom * prevScale).coerceIn(MIN_ZOOM, MAX_ZOOM)
                                // Adjust pan to keep the pinch centroid stationary relative to layout center,
                                // matching transform-origin = center behaviour.
                                val centroid = event.calculateCentroid(useCurrent = false)
                                val center = Offset(layoutSize.width / 2f, layoutSize.height / 2f)
                                val centroidFromCenter = centroid - center
                                val scaleFactor = 1f - newScale / prevScale
                                // The graphics layer scales about the center. A point at c from
                                // the center maps to offset' + (s'/s)(c − offset). Solving for a
                                // fixed c gives this formula. Example: with a 1000×2000 layout,
                                // the centroid at (700, 1000), offset 0 and scale going from 1 to
                                // 2, c is (200, 0), `scaleFactor` is −1, and `newOffset` is (−200,
                                // 0).
                                val newOffset = offset + panApplied + (centroidFromCenter - offset) * scaleFactor
                                scale = newScale
                                offset = clampOffset(newOffset, newScale, layoutSize)
                                gesturePeakScale = max(gesturePeakScale, newScale)
                            } else if (pressedCount == 1) {
                                // --- single finger: adjustment drag ---
                                val rawDelta = event.calculatePan()
                                // Only single-finger frames add to this total. Pinch frames never
                                // do, so the total is both the drag extent and the swipe
                                // displacement.
                                totalPanApplied += rawDelta
                                val bounds = totalPanApplied
                                // This is true only when a config exists, the sequence has stayed
                                // single-finger, and the scale has never gone past the threshold.
                                val startBlockedIfZoomed =
                                    currentAdjustmentDragConfig != null &&
                                        gesturePeakFingerCount == 1 &&
                                        gesturePeakScale <= ZOOMED_SCALE_THRESHOLD
                                dragSession.tryStart(bounds, startBlockedIfZoomed)
                                dragSession.onDrag(rawDelta, event)
                            }
                            // The frame in which the last finger lifts has zero pressed pointers,
                            // so it reaches neither branch above before the loop exits.
                            if (event.changes.none { it.pressed }) break
                            event = awaitPointerEvent(pass = PointerEventPass.Initial)
                        }
                        offset = clampOffset(offset, scale, layoutSize) // final clamp on release
                        // Fingers are up: animations spring to the clamped target again.
                        isGestureActive = false
                        // A sequence that started an adjustment drag ends that drag and is never
                        // also treated as a swipe.
                        if (dragSession.isActive) {
                            dragSession.finish()
                        } else {
                            // Horizontal swipe: only for a single-finger sequence that never zoomed in.
                            if (currentHorizontalSwipeEnabled && gesturePeakFingerCount == 1 && gesturePeakScale <= ZOOMED_SCALE_THRESHOLD) {
                                when (totalPanApplied.toHorizontalSwipeDirection(viewConfiguration.touchSlop, layoutSize)) {
                                    HorizontalSwipeDirection.Left -> currentOnSwipeLeft()
                                    HorizontalSwipeDirection.Right -> currentOnSwipeRight()
                                    null -> Unit
                                }
                            }
                        }
                    }
                },
    ) {
        // The inner box is centered and `graphicsLayer` defaults to a center pivot. Together these
        // make the content's pivot the layout center that the pinch math assumes.
        Box(
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .graphicsLayer {
                        scaleX = animatedScale
                        scaleY = animatedScale
                        translationX = animatedOffset.x
                        translationY = animatedOffset.y
                    },
        ) {
            content()
        }
    }
}

/**
 * Scale above which the layout counts as zoomed in.
 */
private const val ZOOMED_SCALE_THRESHOLD = 1.01f

/**
 * This is the upper bound for pinch zoom, applied in each pinch frame.
 */
private const val MAX_ZOOM = 8f

private fun clampOffset(
    offset: Offset,
    scale: Float,
    layoutSize: IntSize,
): Offset {
    val width = layoutSize.width.toFloat()
    val height = layoutSize.height.toFloat()
    // Before the first measurement the size is zero, so no panning is allowed.
    if (width <= 0f || height <= 0f) return Offset.Zero
    val extraHalfWidth = (width * scale - width) / 2f
    val extraHalfHeight = (scale * height - height) / 2f
    // Example: at a width of 1000 and a scale of 1.5, there are 250 px of overflow on each side,
    // so x is limited to −250..250. At a scale of 1 the bound is 0, which pins the offset to zero.
    val maxOffsetX = max(0f, extraHalfWidth)
    val maxOffsetY = max(0f, extraHalfHeight)
    return Offset(
        x = offset.x.coerceIn(-maxOffsetX, maxOffsetX),
        y = offset.y.coerceIn(-maxOffsetY, maxOffsetY),
    )
}

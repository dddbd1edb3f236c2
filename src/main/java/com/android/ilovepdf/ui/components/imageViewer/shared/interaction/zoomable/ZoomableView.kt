/*
 * Wraps content in a clipped box whose size is written into the ZoomableViewState and whose inner
 * layer is scaled and translated from that state. Two pointer handlers run on the same box: one
 * detects taps, double taps and long presses, and the other follows every gesture to drive pinch
 * and pan or to spot an upward swipe. Every animated change of the state goes through one local
 * animate helper that keeps at most one job running, and a new transform gesture cancels it. When
 * a transform ends, the state is animated back within its bounds.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.zoomable

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.toSize
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shows [content] with pinch zoom, pan and double-tap zoom driven by [state]. While unzoomed, a
 * one-finger drag is left to the parent (a pager), apart from an upward swipe that is reported
 * through the gesture scope.
 */
@Composable
fun ZoomableView(
  state: ZoomableViewState,
  modifier: Modifier = Modifier,
  gestureScope: ZoomableGestureScope = remember { ZoomableGestureScope() },
  content: @Composable () -> Unit,
) {
  val scope = rememberCoroutineScope()
  // A plain array holds the running job across recompositions without being state, so replacing
  // the job causes no recomposition.
  val animation = remember { arrayOfNulls<Job>(1) }
  fun animate(block: suspend () -> Unit) {
    // The previous job is cancelled first, so two animations never write the scale and offsets at
    // the same time.
    animation[0]?.cancel()
    animation[0] = scope.launch { block() }
  }
  Box(
    modifier = modifier
      .fillMaxSize()
      .clipToBounds()
      .onSizeChanged { state.containerSize = it.toSize() }
      .pointerInput(state, gestureScope) {
        // A double tap starts the state's toggle animation and also reports the tap through the
        // gesture scope.
        detectTapGestures(
          onTap = { gestureScope.onTap(it) },
          onDoubleTap = {
            animate { state.toggleScale(it) }
            gestureScope.onDoubleTap(it)
          },
          onLongPress = { gestureScope.onLongPress(it) },
        )
      }
      .pointerInput(state, gestureScope) {
        val swipeUpDistance = MIN_GESTURE_FINGER_DISTANCE.toFloat()
        awaitEachGesture {
          // requireUnconsumed = false lets this handler follow the gesture even when the tap
          // detector has already consumed the down event.
          awaitFirstDown(requireUnconsumed = false)
          var transforming = false
          var swiped = false
          var drag = Offset.Zero
          do {
            val event = awaitPointerEvent()
            val fingers = event.changes.count { it.pressed }
            // One finger counts as a transform only while the state is zoomed, so a single-finger
            // drag pans a zoomed image but is left to the parent otherwise.
            if (fingers >= 2 || state.isZoomed) {
              if (!transforming) {
                transforming = true
                // A running double-tap or settle animation is stopped so that it does not fight
                // the fingers.
                animation[0]?.cancel()
                gestureScope.onTransformGestureStateChanged(true)
              }
              val zoom = event.calculateZoom()
              val pan = event.calculatePan()
              if (zoom != 1f || pan != Offset.Zero) {
                // The centroid uses the previous pointer positions, so the zoom anchors on the
                // point the fingers were holding before this event.
                state.onTransform(event.calculateCentroid(useCurrent = false), pan, zoom)
                // Consuming the moved pointers keeps an enclosing scroller from also acting on
                // this drag.
                event.changes.forEach { if (it.positionChanged()) it.consume() }
              }
            } else if (!swiped) {
              drag += event.calculatePan()
              // The drag must go upward past the threshold, and its vertical part must be more
              // than twice its horizontal part. For example, (30, −70) passes because 70 > 60,
              // while (40, −70) fails.
              if (-drag.y > swipeUpDistance && abs(drag.y) > abs(drag.x) * 2f) {
                // The flag makes the swipe report at most once per gesture.
                swiped = true
                gestureScope.onSwipeUp()
              }
            }
          } while (event.changes.any { it.pressed })
          // The settle step runs only after all fingers are up, and only if this gesture
          // transformed.
          if (transforming) {
            gestureScope.onTransformGestureStateChanged(false)
            // The settle animation also brings back a scale that dipped below 1 during a pinch.
            animate { state.fixToBound() }
          }
        }
      },
  ) {
    Box(
      modifier = Modifier
        .fillMaxSize()
        .graphicsLayer {
          // graphicsLayer scales about the layer's centre by default, which matches the state's
          // offsets being measured from the centre.
          scaleX = state.scale
          scaleY = state.scale
          translationX = state.offsetX
          translationY = state.offsetY
        },
    ) {
      content()
    }
  }
}

/*
 * Builds a ZoomableViewState that survives recomposition and, whenever the given content size
 * changes to a non-null value, hands that size to the state and then calls fixToBound on it.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.zoomable

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size

const val DEFAULT_SCALE = 1f
const val DEFAULT_OFFSET_X = 0f
const val DEFAULT_OFFSET_Y = 0f
const val DEFAULT_ROTATION = 0f

const val MAX_ZOOM_SCALE_RATE = 4.5f
const val MIN_ZOOM_SCALE = 0.5f
internal const val MIN_GESTURE_FINGER_DISTANCE = 200

@Composable fun rememberZoomableState(
  contentSize: Size? = null,
  maxScale: Float = MAX_ZOOM_SCALE_RATE,
  animationSpec: AnimationSpec<Float>? = null,
): ZoomableViewState {
  // remember has no keys, so later changes to maxScale or animationSpec do not reach the existing
  // state.
  val screenState = remember {
    ZoomableViewState(
      maxScale = maxScale,
      animationSpec = animationSpec
    )
  }

  // Keyed on contentSize, so the effect restarts each time the size changes; a null size does
  // nothing.
  LaunchedEffect(contentSize) {
    contentSize?.let {
      screenState.setContentSize(it)
      screenState.fixToBound()
    }
  }

  return screenState
}

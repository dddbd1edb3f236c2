/*
 * Mutable bundle of gesture callbacks for tap, double tap, long press, swipe up and
 * transform-state changes, each defaulting to a no-op.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.zoomable

import androidx.compose.ui.geometry.Offset

class ZoomableGestureScope(
  var onTap: (offset: Offset) -> Unit = {},
  var onDoubleTap: (offset: Offset) -> Unit = {},
  var onLongPress: (offset: Offset) -> Unit = {},
  var onSwipeUp: () -> Unit = {},
  var onTransformGestureStateChanged: (Boolean) -> Unit = {},
)

/*
 * Turns touch gestures on an overlay into colors sampled from a screenshot bitmap. For each
 * gesture it clamps the first pointer's position to the overlay size and stores it in
 * lensPosition. It also reports a preview color on the initial down and on each later event. When
 * that pointer lifts or vanishes, it reports the final color through onColorSelected and resets
 * lensPosition to null.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

private class EyedropperPointerInputHandler(
  private val overlaySize: MutableState<IntSize>,
  private val onColorPreview: (Color) -> Unit,
  private val screenshot: Bitmap,
  private val onColorSelected: (Color) -> Unit,
  private val lensPosition: MutableState<Offset?>,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    // An overlay whose size is still zero has no area to map onto the bitmap, so no gestures are
    // tracked at all.
    if (overlaySize.value == IntSize.Zero) {
      return
    }
    awaitEachGesture {
      // Passing false lets the eyedropper start even when another handler has already consumed the
      // down event.
      val down = awaitFirstDown(requireUnconsumed = false)
      var current = clampToBounds(down.position, overlaySize.value)
      lensPosition.value = current
      onColorPreview(sampleBitmapColor(screenshot, overlaySize.value, current))
      var event = awaitPointerEvent()
      // Follow the initial pointer until it is lifted or disappears, then pick the last sampled color.
      while (true) {
        val tracked = event.changes.firstOrNull { it.id == down.id } ?: break
        current = clampToBounds(tracked.position, overlaySize.value)
        lensPosition.value = current
        onColorPreview(sampleBitmapColor(screenshot, overlaySize.value, current))
        // The release position is sampled for preview before the loop exits, so the selected color
        // always matches the last preview.
        if (!tracked.pressed) {
          break
        }
        event = awaitPointerEvent()
      }
      onColorSelected(sampleBitmapColor(screenshot, overlaySize.value, current))
      lensPosition.value = null
    }
  }
}

/*
 * Pointer input handler that writes each press position into a shared MutableState, so composables
 * that read it recompose.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.awaitFirstDown

// Keeps the position of the latest pointer down in the given state.
internal class TouchOffsetHandler(
  private val touchOffset: MutableState<Offset>
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    awaitPointerEventScope {
      // Runs until the input scope is cancelled, and each pass waits for a new first press.
      while (true) {
        val event = awaitFirstDown()
        touchOffset.value = event.position
      }
    }
  }
}

/*
 * Forwards each color it is invoked with to ScreenEyedropperState.preview, as a (Color) -> Unit
 * callback.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.ui.graphics.Color

private class PreviewColorAction(
  private val receiver: ScreenEyedropperState,
) : (Color) -> Unit {
  override fun invoke(color: Color) {
    receiver.preview(color)
  }
}

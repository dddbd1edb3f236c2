/*
 * Forwards each color it is invoked with to ScreenEyedropperState.confirm, as a (Color) -> Unit
 * callback.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.ui.graphics.Color

private class ConfirmColorAction(
  private val receiver: ScreenEyedropperState,
) : (Color) -> Unit {
  override fun invoke(color: Color) {
    receiver.confirm(color)
  }
}

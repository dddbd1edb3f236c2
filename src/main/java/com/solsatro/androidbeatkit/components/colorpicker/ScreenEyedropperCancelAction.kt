/*
 * Zero-argument function object that calls ScreenEyedropperState.cancel when invoked.
 */
package com.solsatro.androidbeatkit.components.colorpicker

private class ScreenEyedropperCancelAction(
  private val receiver: ScreenEyedropperState,
) : () -> Unit {
  override fun invoke() {
    receiver.cancel()
  }
}

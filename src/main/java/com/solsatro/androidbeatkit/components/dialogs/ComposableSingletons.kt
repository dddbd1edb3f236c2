/*
 * Holds one stored composable lambda that shows BeatKitColorPickerDialog with a fixed title and
 * empty callbacks.
 */
package com.solsatro.androidbeatkit.components.dialogs

import androidx.compose.runtime.Composable

/**
 * Composable lambda showing `BeatKitColorPickerDialog` with its default values.
 */
public object ComposableSingletons {
  /**
   * Both callbacks are empty, so confirming or dismissing calls back into nothing.
   */
  internal val colorPickerDialog: @Composable () -> Unit = {
    com.solsatro.androidbeatkit.components.dialogs.BeatKitColorPickerDialog(
        title = "Select a color",
        onDismissRequest = {},
        onConfirm = {},
    )
  }
}

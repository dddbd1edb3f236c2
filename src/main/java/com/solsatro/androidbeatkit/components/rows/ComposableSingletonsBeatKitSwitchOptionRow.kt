/*
 * Holds two prebuilt composable lambdas that render BeatKitSwitchOptionRow with the same vector
 * icon and label. The icon is loaded from a resource id each time the lambda composes. One row is
 * checked and has supporting text; the other is unchecked and has none.
 */
package com.solsatro.androidbeatkit.components.rows

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

object ComposableSingletonsBeatKitSwitchOptionRow {
  internal val checkedRowWithSupportingText: @Composable () -> Unit =
      {
        // Android framework drawable resource id
        val icon: ImageVector = ImageVector.vectorResource(17301659)
        BeatKitSwitchOptionRow(
            icon,
            "Habilitar datos móviles",
            true,
            {},
            Modifier,
            "Esto puede generar cargos adicionales según tu plan.",
        )
      }

  /**
   * Passing null as the last argument covers the row without supporting text, the counterpart to
   * the checked sample above.
   */
  internal val uncheckedRowWithoutSupportingText: @Composable () -> Unit =
      {
        // Android framework drawable resource id
        val icon: ImageVector = ImageVector.vectorResource(17301659)
        BeatKitSwitchOptionRow(
            icon,
            "Habilitar datos móviles",
            false,
            {},
            Modifier,
            null,
        )
      }
}

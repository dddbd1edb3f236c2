/*
 * Holds one prebuilt composable lambda that renders a BeatKitSimpleOptionRow with an info icon, a
 * membership title, an empty callback, two true flags and supporting text.
 */
package com.solsatro.androidbeatkit.components.rows

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsBeatKitSimpleOptionRow {
  internal val membershipRow: @Composable () -> Unit =
      {
        BeatKitSimpleOptionRow(
            Icons.Default.Info,
            "Current Membership",
            {},
            Modifier,
            true,
            true,
            "Free plan active",
        )
      }
}

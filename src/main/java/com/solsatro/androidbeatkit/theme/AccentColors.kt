/*
 * Holds the three accent color roles used by BeatKitColors.accent.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class AccentColors(
  val default: Color,
  val highlight: Color,
  val dark: Color,
)

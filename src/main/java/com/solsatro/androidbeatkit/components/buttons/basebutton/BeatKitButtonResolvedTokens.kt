/*
 * Holds the colors resolved for one button. The border and focus ring are optional and stay null
 * unless they are given.
 */
package com.solsatro.androidbeatkit.components.buttons.basebutton

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color

internal data class BeatKitButtonResolvedTokens(
  val containerColor: Color,
  val contentColor: Color,
  val iconTint: Color,
  val spinnerColor: Color,
  val borderStroke: BorderStroke? = null,
  val focusRingColor: Color? = null
)

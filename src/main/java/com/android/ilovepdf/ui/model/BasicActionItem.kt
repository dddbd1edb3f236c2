/*
 * Sealed base tying each basic action to icon and text resource ids.
 */
package com.android.ilovepdf.ui.model

sealed class BasicActionItem(
  val iconRes: Int,
  val textRes: Int,
)

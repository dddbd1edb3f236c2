/*
 * Holds the slider indicator's x and y offsets and its triangle's center x.
 */
package com.solsatro.androidbeatkit.components.sliders

internal data class IndicatorPosition(
  val offsetX: Float,
  val offsetY: Float,
  val triangleCenterX: Float,
)

package com.solsatro.circularchart

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Describes a single arc ("loop") inside the chart.
 *
 * @param value current value within [minValue]..[maxValue]
 */
data class CircularChartSeries(
  val value: Float,
  val color: Color,
  val minValue: Float = 0f,
  val maxValue: Float = 100f,
  val secondaryColor: Color = Color.Transparent,
  val tertiaryColor: Color = Color.Transparent,
  val lineWidth: Dp = 30.dp,
  val spinClockwise: Boolean = true,
  val roundCap: Boolean = true,
  val visible: Boolean = true,
)

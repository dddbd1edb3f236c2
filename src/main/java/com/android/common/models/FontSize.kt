/*
 * Holds font sizes per device layout; Gson maps the tablet fields from snake_case JSON keys.
 */
package com.android.common.models

import com.google.gson.annotations.SerializedName

data class FontSize(
  val mobile: Float,
  @SerializedName("tablet_vertical") val tabletVertical: Float,
  @SerializedName("tablet_horizontal") val tabletHorizontal: Float,
)

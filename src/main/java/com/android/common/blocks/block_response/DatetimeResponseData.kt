/*
 * Date-time payload with a numeric time, an optional text colour from text_color, and a tint
 * string.
 */
package com.android.common.blocks.block_response

import com.google.gson.annotations.SerializedName

data class DatetimeResponseData(
    val time: Long,
    @SerializedName("text_color")
    val textColor: String?,
    val tint: String
)

/*
 * Styled text mapped by Gson, where the font_size and font_color JSON keys fill fontSize and
 * fontColor.
 */
package com.android.common.models

import com.google.gson.annotations.SerializedName

data class Text(
    val text: String ,
    @SerializedName("font_size")
    val fontSize: FontSize,
    @SerializedName("font_color")
    val fontColor: String ,
    val fontWeight: String
)

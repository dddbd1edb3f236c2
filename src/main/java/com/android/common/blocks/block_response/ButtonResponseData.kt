/*
 * Button payload with a label, an optional text colour and button colour strings, read from
 * snake_case JSON keys.
 */
package com.android.common.blocks.block_response

import com.google.gson.annotations.SerializedName

data class ButtonResponseData(
    val text: String,
    @SerializedName("text_color")
    val textColor: String?,
    @SerializedName("button_color")
    val buttonColors: List<String>
) : BlockData

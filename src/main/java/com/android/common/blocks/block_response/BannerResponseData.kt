/*
 * Gson-mapped banner payload with media, title and description text, and background colour strings
 * from background_color.
 */
package com.android.common.blocks.block_response

import com.google.gson.annotations.SerializedName

data class BannerResponseData(
    val multimedia: MultimediaResponseData,
    val title: TextBlockResponseData,
    val description: TextBlockResponseData,
    @SerializedName("background_color")
    val background: List<String>
) : BlockData

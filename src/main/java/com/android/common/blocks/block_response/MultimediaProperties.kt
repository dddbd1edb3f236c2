/*
 * One media asset: URL, a nullable urlDark read from JSON key url_dark, a size and nullable alt
 * text.
 */
package com.android.common.blocks.block_response

import com.google.gson.annotations.SerializedName

data class MultimediaProperties(
    val url: String = "",
    @SerializedName("url_dark")
    val urlDark: String? = "",
    val size: SizePropertiesData = SizePropertiesData(),
    val alt: String? = ""
)

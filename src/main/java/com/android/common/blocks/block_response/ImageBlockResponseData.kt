/*
 * Image payload with a URL, an optional dark-mode URL from url_dark, a size and alt text, all
 * defaulted.
 */
package com.android.common.blocks.block_response

import com.google.gson.annotations.SerializedName

data class ImageBlockResponseData(
    val url: String = "",
    @SerializedName("url_dark")
    val urlDark: String? = "",
    val size: SizePropertiesData = SizePropertiesData(),
    val alt: String = ""
) : BlockData

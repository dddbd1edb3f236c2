/*
 * Share-app block data: a list of multimedia ranges read from JSON key multimedia_ranges.
 */
package com.android.common.blocks.block_response

import com.google.gson.annotations.SerializedName

data class ShareAppResponseData(
    @SerializedName("multimedia_ranges")
    val multimediaRanges: List<MultimediaRange>
): BlockData

package com.android.common.blocks.block_response

/**
 * The hours of the day, "HH:mm" to "HH:mm", in which a block's media is shown.
 */
data class RangePropertiesData(
    val from: String,
    val to: String
)

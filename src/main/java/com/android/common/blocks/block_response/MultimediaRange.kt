/*
 * Pairs a multimedia block with range properties, shaped like LottieRange.
 */
package com.android.common.blocks.block_response

data class MultimediaRange(
    val multimedia: Block,
    val range: RangePropertiesData
)

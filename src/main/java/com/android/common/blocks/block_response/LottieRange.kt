/*
 * Pairs a Lottie block with range properties; unlike the response types, it is not BlockData.
 */
package com.android.common.blocks.block_response

data class LottieRange(
    val lottie: Block,
    val range: RangePropertiesData
)

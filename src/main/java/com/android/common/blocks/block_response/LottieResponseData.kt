/*
 * Lottie block data: URL, size and alt text, all defaulting to empty or zero.
 */
package com.android.common.blocks.block_response

data class LottieResponseData(
    val url : String = "",
    val size: SizePropertiesData = SizePropertiesData(),
    val alt: String = ""
): BlockData

/*
 * Holds a block's height, defaulting to zero, as one kind of BlockData response.
 */
package com.android.common.blocks.block_response

data class SpaceResponseData(
    val height: Int = 0
) : BlockData

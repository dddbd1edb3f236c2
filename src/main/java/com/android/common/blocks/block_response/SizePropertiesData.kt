/*
 * Width and height used as the size of media data, each defaulting to zero.
 */
package com.android.common.blocks.block_response

data class SizePropertiesData(
    val w: Int = 0,
    val h: Int = 0
)

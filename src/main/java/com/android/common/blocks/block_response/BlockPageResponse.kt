/*
 * Holds a page's blocks, an active flag, and from and optional to strings.
 */
package com.android.common.blocks.block_response

data class BlockPageResponse(
    val blocks: List<Block>,
    val active: Boolean,
    val from: String,
    val to: String?
)

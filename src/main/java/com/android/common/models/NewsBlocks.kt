/*
 * Pairs content blocks with a list of background color strings.
 */
package com.android.common.models

import com.android.common.blocks.block_response.Block

data class NewsBlocks(
    val blocks: List<Block>,
    val backgroundColor: List<String>,
)

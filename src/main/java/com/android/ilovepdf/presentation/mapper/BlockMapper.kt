/*
 * Contract for turning response blocks into UI blocks, either as a plain list or as news blocks
 * with background colours.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.blocks.block_response.Block
import com.android.ilovepdf.ui.blocks.NewsUIBlocks
import com.android.ilovepdf.ui.blocks.UIBlock

interface BlockMapper {
    fun mapBlocks(blocks: List<Block>): List<UIBlock>
    fun mapNewsBlocks(backgroundColor: List<String>, blocks: List<Block>): NewsUIBlocks
}

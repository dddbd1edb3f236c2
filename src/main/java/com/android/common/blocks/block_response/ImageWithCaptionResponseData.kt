/*
 * Pairs an image block with title and description text blocks.
 */
package com.android.common.blocks.block_response

data class ImageWithCaptionResponseData(
    val image: Block,
    val title: TextBlockResponseData,
    val description: TextBlockResponseData
) : BlockData

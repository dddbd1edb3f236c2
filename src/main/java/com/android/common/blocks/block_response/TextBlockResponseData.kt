/*
 * Carries a text block's string plus an optional color string as BlockData.
 */
package com.android.common.blocks.block_response

data class TextBlockResponseData(val text: String, val color: String?) : BlockData

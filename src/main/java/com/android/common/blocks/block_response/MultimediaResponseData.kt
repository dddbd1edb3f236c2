/*
 * Multimedia block data: a required type string plus a per-layout media config.
 */
package com.android.common.blocks.block_response

data class MultimediaResponseData(
    val type: String,
    val config: MultimediaConfig = MultimediaConfig()
): BlockData

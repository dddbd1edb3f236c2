/*
 * Premium banner block data that carries only a per-layout media config.
 */
package com.android.common.blocks.block_response

data class PremiumBannerResponseData(
    val images: MultimediaConfig = MultimediaConfig()
): BlockData

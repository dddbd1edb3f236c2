/*
 * One bullet row pairing an image payload with a text payload.
 */
package com.android.common.blocks.block_response

data class BulletItemData(
    val image: ImageBlockResponseData,
    val text: TextBlockResponseData
)

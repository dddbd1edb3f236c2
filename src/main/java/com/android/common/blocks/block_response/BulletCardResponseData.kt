/*
 * Bullet card payload with background colour strings from background_color and a list of
 * image-and-text items.
 */
package com.android.common.blocks.block_response

import com.google.gson.annotations.SerializedName

data class BulletCardResponseData(
    @SerializedName("background_color")
    val background: List<String>,
    val items: List<BulletItemData>,
) : BlockData

/*
 * Content values mapped by Gson: a list of blocks plus an optional background_color list of
 * strings.
 */
package com.android.common.models

import com.android.common.blocks.block_response.Block
import com.google.gson.annotations.SerializedName

data class Values(
    val blocks: List<Block>,
    @SerializedName("background_color")
    val background: List<String>? = emptyList() ,
)

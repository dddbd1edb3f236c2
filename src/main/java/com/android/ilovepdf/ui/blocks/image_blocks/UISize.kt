package com.android.ilovepdf.ui.blocks.image_blocks

/**
 * The size a block's media declares; blocks only use it for the aspect ratio.
 */
data class UISize(
    val width: Int,
    val height: Int,
)

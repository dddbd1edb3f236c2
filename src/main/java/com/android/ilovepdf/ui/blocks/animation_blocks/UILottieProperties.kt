/*
 * Holds the animation URL, its width and height, and an alt string.
 */
package com.android.ilovepdf.ui.blocks.animation_blocks

import com.android.ilovepdf.ui.blocks.image_blocks.UISize

data class UILottieProperties(
    val url : String,
    val size : UISize,
    val alt : String
)

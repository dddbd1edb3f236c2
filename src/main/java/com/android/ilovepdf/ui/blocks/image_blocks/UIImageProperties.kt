/*
 * Holds what an image block needs to load, size and describe its picture.
 */
package com.android.ilovepdf.ui.blocks.image_blocks

data class UIImageProperties(
    val url: String,
    val urlDark: String? = null,
    val size: UISize,
    val alt: String,
)

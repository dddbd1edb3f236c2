/*
 * Holds a block's text, which defaults to empty, and an optional color string.
 */
package com.android.ilovepdf.ui.blocks.text_blocks

data class UITextProperties(
    val text: String = "",
    val color: String?,
)

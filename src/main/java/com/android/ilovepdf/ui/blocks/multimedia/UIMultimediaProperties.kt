/*
 * Holds a multimedia item's light and dark URLs, size and alt text.
 */
package com.android.ilovepdf.ui.blocks.multimedia

import com.android.ilovepdf.ui.blocks.image_blocks.UISize

data class UIMultimediaProperties(
    val url: String,
    val urlDark: String,
    val size: UISize,
    val alt: String,
)

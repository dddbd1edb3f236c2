/*
 * Holds the single resolved url, size and alt text to render.
 */
package com.android.ilovepdf.ui.blocks.multimedia

import com.android.ilovepdf.ui.blocks.image_blocks.UISize

data class MultimediaProperties(
    val url: String,
    val size: UISize,
    val alt: String,
)

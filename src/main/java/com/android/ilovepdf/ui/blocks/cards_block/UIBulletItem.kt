/*
 * Pairs one image with one piece of text to make a single bullet entry.
 */
package com.android.ilovepdf.ui.blocks.cards_block

import com.android.ilovepdf.ui.blocks.image_blocks.UIImageProperties
import com.android.ilovepdf.ui.blocks.text_blocks.UITextProperties

data class UIBulletItem(
    val image: UIImageProperties,
    val text: UITextProperties,
)

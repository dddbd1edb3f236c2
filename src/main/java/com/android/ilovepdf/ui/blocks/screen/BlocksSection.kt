/*
 * Groups an ordered list of UI blocks under one section title.
 */
package com.android.ilovepdf.ui.blocks.screen

import com.android.ilovepdf.ui.blocks.UIBlock

internal data class BlocksSection(
    val title: String,
    val blocks: List<UIBlock>,
)

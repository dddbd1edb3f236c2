/*
 * Contract for blocks that draw themselves in Compose and may carry an optional cta.
 */
package com.android.ilovepdf.ui.blocks

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.android.common.blocks.block_response.Cta

interface UIBlock {
    @Composable
    fun PrintBlock(modifier: Modifier)
    val cta:Cta?

}

/*
 * Fallback block that draws nothing and whose cta defaults to null.
 */
package com.android.ilovepdf.ui.blocks

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.android.common.blocks.block_response.Cta

class UnknownUIBlock(override val cta:Cta? = null):UIBlock{
    @Composable
    override fun PrintBlock(modifier: Modifier) {

    }

}

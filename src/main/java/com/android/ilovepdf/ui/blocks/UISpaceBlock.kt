/*
 * Draws an empty gap that spans the full width, with its height in dp taken from the constructor
 * integer.
 */
package com.android.ilovepdf.ui.blocks

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.android.common.blocks.block_response.Cta

class UISpaceBlock(private val height: Int,
                   override val cta:Cta? = null):UIBlock{
    @Composable
    override fun PrintBlock(modifier: Modifier) {

        // A height of 24 gives a strip 24 dp tall across the available width.
        Spacer(modifier.height(height.dp).fillMaxWidth())

    }
}

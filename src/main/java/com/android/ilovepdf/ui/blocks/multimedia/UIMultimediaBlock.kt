/*
 * Adapts a UIMultimediaConfig to the UIBlock interface by delegating to PrintMultimedia with its
 * default margin and no click handler; cta is only exposed.
 */
package com.android.ilovepdf.ui.blocks.multimedia

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.ui.blocks.UIBlock

class UIMultimediaBlock(
    private val multimedia: UIMultimediaConfig,
    override val cta: Cta? = null,
) : UIBlock {

    @Composable
    override fun PrintBlock(modifier: Modifier) {
        PrintMultimedia(modifier, multimedia)
    }
}

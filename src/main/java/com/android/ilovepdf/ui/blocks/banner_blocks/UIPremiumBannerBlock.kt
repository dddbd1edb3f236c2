/*
 * Draws a premium banner as a UI block: a full-width box with 16dp side and 28dp top and bottom
 * padding wraps PremiumContainer, which renders the multimedia config and handles the tap. cta
 * defaults to null and is not read here.
 */
package com.android.ilovepdf.ui.blocks.banner_blocks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.blocks.multimedia.UIMultimediaConfig

class UIPremiumBannerBlock(
    private val multimedia: UIMultimediaConfig,
    override val cta: Cta? = null
) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {
        // The composition's context is passed down so the banner's click can start the premium
        // activity.
        val context = LocalContext.current
        Box(
            modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 28.dp,
                    end = 16.dp,
                    bottom = 28.dp,
                ),
            contentAlignment = Alignment.TopStart
        ) {
            PremiumContainer(
                modifier = modifier,
                config = multimedia,
                context = context
            )
        }
    }
}

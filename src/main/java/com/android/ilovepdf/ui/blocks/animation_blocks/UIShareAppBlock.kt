/*
 * Wraps a multimedia item in a tappable box that calls the app share action through the injected
 * BlocksUtils. A tap shows a bounded ripple in the toolbar colour. PrintMultimedia draws the media
 * and receives a flag saying whether its type is something other than lottie.
 */
package com.android.ilovepdf.ui.blocks.animation_blocks

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.blocks.multimedia.PrintMultimedia
import com.android.ilovepdf.ui.blocks.multimedia.UIMultimediaConfig
import com.android.ilovepdf.utils.BlocksUtils

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UIShareAppBlock(
    val multimedia : UIMultimediaConfig,
    override val cta: Cta? = null
) : UIBlock, KoinComponent{

    /**
     * Resolved lazily from Koin on first access, which happens inside the click handler.
     */
    private val blockUtils : BlocksUtils by inject()

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun PrintBlock(modifier: Modifier) {

        // Remembered so the same interaction source, and with it the ripple state, survives
        // recomposition.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        val rippleIndication: Indication = ripple(
            bounded = true,
            color = colorResource(R.color.main_toolbar_color)
        )
        val onClickEvent = {
            blockUtils.shareApp()
        }
        Box(
            modifier = modifier.combinedClickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = onClickEvent
            ),
            contentAlignment = Alignment.Center,
        ) {
            // Only the exact string "lottie" counts as a Lottie type. Any other value, including
            // different casing, sets the flag to true.
            val isNotLottie = multimedia.type != "lottie"
            PrintMultimedia(modifier, multimedia, isNotLottie)
        }
    }
}

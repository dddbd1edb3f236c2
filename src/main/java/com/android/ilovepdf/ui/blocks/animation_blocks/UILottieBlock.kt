/*
 * Shows a looping Lottie animation loaded from a URL, sized to the width-to-height ratio in its
 * properties, and swaps in a centred error text when loading fails. The composition is loaded
 * once. A produced state waits on that load to set the placeholder flag, and an animated progress
 * value drives playback while the animation is shown.
 */
package com.android.ilovepdf.ui.blocks.animation_blocks

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.jetTheme.AppTypography

class UILottieBlock(
    val properties : UILottieProperties,
    override val cta: Cta? = null,
    val withMargin : Boolean = true
) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {

        // The load is keyed to the URL. Its value stays null until the composition arrives, so
        // LottieAnimation draws nothing in the meantime.
        val composition = rememberLottieComposition(
            spec = LottieCompositionSpec.Url(properties.url)
        )

        // Becomes true when the animation could not be loaded, so the error text is shown instead
        val showPlaceHolder by produceState(initialValue = false) {
            try {
                // await throws when the load fails, so the catch also sets the flag. The isFailure
                // check covers a failure that is reported without throwing.
                composition.await()
                if (composition.isFailure && composition.isComplete) {
                    value = true
                }
            } catch (e: Exception) {
                value = true
            }
        }

        // Iterations of Int.MAX_VALUE keep the animation looping for as long as the block stays in
        // composition.
        val progress = animateLottieCompositionAsState(
            composition.value,
            isPlaying = true,
            iterations = Int.MAX_VALUE
        )

        // For example, a 300x150 size gives a ratio of 2.0, so the drawn height is half of the
        // full available width.
        val ratio = properties.size.width.toFloat() / properties.size.height.toFloat()

        if (!showPlaceHolder) {
            LottieAnimation(
                composition.value,
                progress.value,
                modifier = modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio)
                    .padding(horizontal = if (withMargin) 16.dp else 0.dp, vertical = 0.dp)
            )
        } else {
            // This branch builds a new Modifier, so the caller's modifier and the margin flag are
            // not applied to the error text.
            Text(
                text = "Error loading animation",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                color = colorResource(R.color.body),
                textAlign = TextAlign.Companion.Center,
                style = AppTypography.toolbarText()
            )
        }

    }
}

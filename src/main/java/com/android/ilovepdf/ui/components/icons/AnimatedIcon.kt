/*
 * Draws a 24dp navigation icon from a Lottie raw resource that plays once from the start each time
 * it becomes selected. The composition loads asynchronously, and progress is read through a
 * lambda, so an unselected icon always shows frame zero.
 */
package com.android.ilovepdf.ui.components.icons

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LottieNavIcon(
    @RawRes animationRes: Int,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    // With restartOnPlay and a single iteration, each switch to selected replays from the
    // beginning and then holds the last frame while selection stays on.
    val playAnimation = animateLottieCompositionAsState(
        composition.value,
        isPlaying = selected,
        restartOnPlay = true,
        iterations = 1
    )

    // Unselected icons stay on their first frame
    val progressProvider = remember(selected, playAnimation) {
        { if (selected) playAnimation.value else 0f }
    }

    LottieAnimation(
        composition = composition.value,
        progress = progressProvider,
        modifier = modifier.size(24.dp)
    )
}

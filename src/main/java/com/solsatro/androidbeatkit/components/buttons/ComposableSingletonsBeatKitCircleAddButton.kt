package com.solsatro.androidbeatkit.components.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Same as lambda1 except badgeColor, isolating that parameter's visual effect.
 */
object ComposableSingletonsBeatKitCircleAddButton {

    internal val lambda1: @Composable () -> Unit = {
        BeatKitCircleAddButton(onClick = {})
    }

    internal val lambda2: @Composable () -> Unit = {
        BeatKitCircleAddButton(badgeColor = Color.Red, onClick = {})
    }
}

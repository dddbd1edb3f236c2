package com.solsatro.androidbeatkit.components.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Same as defaultButton except badgeColor, isolating that parameter's visual effect.
 */
object ComposableSingletonsBeatKitCircleAddButton {

    internal val defaultButton: @Composable () -> Unit = {
        BeatKitCircleAddButton(onClick = {})
    }

    internal val redBadgeButton: @Composable () -> Unit = {
        BeatKitCircleAddButton(badgeColor = Color.Red, onClick = {})
    }
}

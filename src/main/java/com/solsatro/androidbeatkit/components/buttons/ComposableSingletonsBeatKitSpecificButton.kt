package com.solsatro.androidbeatkit.components.buttons

import androidx.compose.runtime.Composable
import com.solsatro.androidbeatkit.icons.BeatKitIcons

/**
 * Each lambda renders one BeatKitSpecificButtonState with a no-op onClick, so clicking changes
 * nothing.
 */
object ComposableSingletonsBeatKitSpecificButton {
    internal val lambda1: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Brightness",
            icon = BeatKitIcons.stars02,
            state = BeatKitSpecificButtonState.Default,
            onClick = {}
        )
    }

    internal val lambda2: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Contrast",
            icon = BeatKitIcons.contrast01,
            state = BeatKitSpecificButtonState.Focused,
            onClick = {}
        )
    }

    /**
     * Only the Entered sample passes displayValue; the others leave it at its default.
     */
    internal val lambda3: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Saturation",
            icon = BeatKitIcons.drop,
            state = BeatKitSpecificButtonState.Entered,
            displayValue = "+23",
            onClick = {}
        )
    }

    internal val lambda4: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Rotate",
            icon = BeatKitIcons.refreshCcw01,
            state = BeatKitSpecificButtonState.Disabled,
            onClick = {}
        )
    }

    /**
     * Reuses stars02 from lambda1, so apart from the text, Default and Active differ by state
     * alone.
     */
    internal val lambda5: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Pen",
            icon = BeatKitIcons.stars02,
            state = BeatKitSpecificButtonState.Active,
            onClick = {}
        )
    }
}

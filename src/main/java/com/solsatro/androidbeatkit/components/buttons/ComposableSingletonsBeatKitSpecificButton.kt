/*
 * Defines five composable lambdas that each render one BeatKitSpecificButton with a fixed title,
 * icon and a distinct BeatKitSpecificButtonState, so the states can be shown side by side. Every
 * lambda passes an empty onClick, and they share no state, so they can be invoked in any order or
 * alone.
 */
package com.solsatro.androidbeatkit.components.buttons

import androidx.compose.runtime.Composable
import com.solsatro.androidbeatkit.icons.BeatKitIcons

object ComposableSingletonsBeatKitSpecificButton {
    /**
     * Baseline sample in the Default state, which the other samples vary from by title, icon,
     * state and, for Entered, displayValue.
     */
    internal val defaultButton: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Brightness",
            icon = BeatKitIcons.stars02,
            state = BeatKitSpecificButtonState.Default,
            onClick = {}
        )
    }

    /**
     * Focused sample with its own icon, so it differs from the baseline in more than state.
     */
    internal val focusedButton: @Composable () -> Unit = {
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
    internal val enteredButton: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Saturation",
            icon = BeatKitIcons.drop,
            state = BeatKitSpecificButtonState.Entered,
            displayValue = "+23",
            onClick = {}
        )
    }

    /**
     * Disabled sample still supplies an onClick, but the lambda is empty, so a tap does nothing
     * whether or not the button forwards it.
     */
    internal val disabledButton: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Rotate",
            icon = BeatKitIcons.refreshCcw01,
            state = BeatKitSpecificButtonState.Disabled,
            onClick = {}
        )
    }

    /**
     * Reuses stars02 from defaultButton, so apart from the text, Default and Active differ by state
     * alone.
     */
    internal val activeButton: @Composable () -> Unit = {
        BeatKitSpecificButton(
            title = "Pen",
            icon = BeatKitIcons.stars02,
            state = BeatKitSpecificButtonState.Active,
            onClick = {}
        )
    }
}

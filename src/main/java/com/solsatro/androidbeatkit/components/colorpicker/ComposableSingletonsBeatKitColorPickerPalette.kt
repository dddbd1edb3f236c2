/*
 * Holds a composable lambda that renders BeatKitColorPickerPalette inside 16dp padding, starting
 * from the theme's default accent color.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors

/**
 * `BeatKitColorPickerPalette` Preview
 *
 * Muestra un `BeatKitColorPickerPalette` con un estado inicial al Accent base.
 *
 */
internal object ComposableSingletonsBeatKitColorPickerPalette {
    /**
     * The accent is read from LocalBeatKitColors when the lambda runs, so the starting color
     * follows whichever provider wraps the call.
     */
    val accentPalette: @Composable () -> Unit = {
        val colors = LocalBeatKitColors.current

        BeatKitColorPickerPalette(
            state = rememberColorPickerState(colors.accent.default),
            modifier = Modifier.padding(16.dp),
        )
    }
}

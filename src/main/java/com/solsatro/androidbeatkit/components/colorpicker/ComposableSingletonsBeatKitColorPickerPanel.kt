package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors

/**
 * `BeatKitColorPickerPanel` Preview
 *
 * Muestra un `BeatKitColorPickerPanel` con la etiqueta "Color" y un estado inicial al Accent base.
 *
 */
internal object ComposableSingletonsBeatKitColorPickerPanel {
    /**
     * The state starts from the theme's accent default like the palette preview. The panel adds
     * the fixed "Color" label and 24dp of padding.
     */
    val colorPanel: @Composable () -> Unit = {
        val colors = LocalBeatKitColors.current

        BeatKitColorPickerPanel(
            title = "Color",
            state = rememberColorPickerState(colors.accent.default),
            modifier = Modifier.padding(24.dp),
        )
    }
}

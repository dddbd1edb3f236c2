/*
 * Binds the fixed palette to a ColorPickerState. The state's selectedColor drives the highlight,
 * and taps go to setFromPaletteItem.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors

/**
 * Fixed palette bound to a [ColorPickerState].
 */
@Composable
fun BeatKitColorPickerPalette(
    state: ColorPickerState,
    modifier: Modifier = Modifier,
) {
    // remember(state) keeps one method reference while the state object stays the same, so
    // recomposition doesn't pass a new callback.
    BeatKitColorPickerFixedPalette(
        modifier = modifier,
        selectedColor = state.selectedColor,
        onColorSelected = remember(state) { state::setFromPaletteItem }
    )
}

@Preview
@Composable
private fun BeatKitColorPickerPalettePreview() {
    BeatKitTheme {
        BeatKitColorPickerPalette(
            state = rememberColorPickerState(LocalBeatKitColors.current.accent.default),
        )
    }
}

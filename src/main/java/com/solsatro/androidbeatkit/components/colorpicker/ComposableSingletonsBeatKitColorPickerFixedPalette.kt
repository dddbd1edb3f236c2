package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * `BeatKitColorPickerFixedPalette` Preview: Grid de colores preestablecidos
 *
 * Muestra la paleta fija con el rojo como color seleccionado.
 *
 */
internal object ComposableSingletonsBeatKitColorPickerFixedPalette {
    /**
     * The empty onColorSelected ignores every tap, so red always stays the selected colour in this
     * preview.
     */
    val redSelectedPalette: @Composable () -> Unit = {
        BeatKitColorPickerFixedPalette(
            selectedColor = Color.Red,
            onColorSelected = {},
        )
    }
}

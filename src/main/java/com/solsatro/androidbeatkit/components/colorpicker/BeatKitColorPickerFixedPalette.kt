/*
 * Lays a fixed palette out as a wrapping grid of selectable circles. The palette is generated once
 * and kept across recompositions. BoxWithConstraints reads the available width to choose a column
 * count, and the palette is split into rows of that size. A circle is marked selected when
 * areColorsClose matches it with selectedColor. A tap sends the whole PaletteItem to
 * onColorSelected.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.BeatKitTheme

/**
 * Muestra una paleta de colores en filas, con tantas columnas como quepan (entre 1 y 6).
 *
 * @param selectedColor       color actualmente seleccionado
 * @param onColorSelected     devuelve el [PaletteItem] seleccionado
 * @param modifier            modificador (ancho, alto, padding, etc.)
 */
@Composable
fun BeatKitColorPickerFixedPalette(
    selectedColor: Color,
    onColorSelected: (PaletteItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    val itemSize = 32.dp
    val horizontalGap = 12.dp
    val verticalGap = 12.dp

    // Generamos la paleta una sola vez
    val palette = remember { generateSmartPalette() }

    // The column count comes from the rule that n items need n*32 + (n-1)*12 dp, so at most (width
    // + 12) / 44 fit. At 200dp that is 212/44 = 4.8, truncated to 4, which takes 164dp. The result
    // is clamped to between 1 and 6 columns.
    BoxWithConstraints(modifier) {
        // calcular cuántas columnas caben
        val columns = ((maxWidth + horizontalGap) / (itemSize + horizontalGap))
            .toInt()
            .coerceIn(1, 6)

        // Rows are re-chunked only when the palette or the column count changes. The last row is
        // shorter when the palette size is not a multiple of the column count.
        val rows = remember(palette, columns) { palette.chunked(columns) }

        Column(verticalArrangement = Arrangement.spacedBy(verticalGap)) {
            rows.forEach { row ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(horizontalGap),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { item ->
                        BeatKitSelectableColorCircle(
                            selected = areColorsClose(item.color, selectedColor),
                            color = item.color,
                            onClick = { onColorSelected(item) },
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun BeatKitColorPickerFixedPalettePreview() {
    BeatKitTheme {
        BeatKitColorPickerFixedPalette(
            selectedColor = Color.Unspecified,
            onColorSelected = {},
        )
    }
}

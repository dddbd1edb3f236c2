/*
 * Renders a row of segmented buttons with one button per option string, and highlights the button
 * whose label matches the current option. The current option is the given selection if the list
 * contains it, or the first option otherwise. A click only reports that button's label through the
 * callback, so the caller must pass the new value back as selectedOption for the highlight to
 * move. Colors default to a translucent app color for the selected segment and a transparent one
 * for the others.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import com.android.ilovepdf.R

@Composable
fun SingleChoiceSegmentedButton(
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    selectedContainerColor: Color = colorResource(id = R.color.segmented_enable).copy(alpha = 0.2f),
    unselectedContainerColor: Color = Color.Transparent,
    selectedTextColor: Color = MaterialTheme.colorScheme.onPrimary,
    unselectedTextColor: Color = MaterialTheme.colorScheme.onSurfaceVariant
) {
    // Usa la primera opción si la seleccionada no está en la lista
    val currentOption = remember(options, selectedOption) {
        // For example, options ["A", "B"] with selectedOption "C" highlight "A".
        if (options.contains(selectedOption)) selectedOption else options.firstOrNull() ?: ""
    }
    
    SingleChoiceSegmentedButtonRow(modifier = modifier) {
        options.forEachIndexed { index, label ->
            // Callback estable
            val onClick = remember(onOptionSelected, label) {
                { onOptionSelected(label) }
            }
            
            SegmentedButton(
                selected = label == currentOption,
                onClick = onClick,
                shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
                colors = SegmentedButtonDefaults.colors(
                    activeContainerColor = selectedContainerColor,
                    inactiveContainerColor = unselectedContainerColor,
                    activeContentColor = selectedTextColor,
                    inactiveContentColor = unselectedTextColor
                )
            ) {
                Text(text = label)
            }
        }
    }
}

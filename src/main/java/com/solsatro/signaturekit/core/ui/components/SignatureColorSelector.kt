/*
 * Shows one selectable circle for each SignatureColor value in a horizontal row and marks the
 * circle equal to selectedColor. Selection state lives with the caller, and a tap only reports the
 * tapped option through onColorSelected.
 */
package com.solsatro.signaturekit.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solsatro.androidbeatkit.components.colorpicker.BeatKitSelectableColorCircle
import com.solsatro.signaturekit.core.model.SignatureColor
import com.solsatro.signaturekit.core.ui.theme.SignatureTheme
import com.solsatro.signaturekit.core.ui.theme.toComposeColor

@Composable
internal fun SignatureColorSelector(
    selectedColor: SignatureColor,
    onColorSelected: (SignatureColor) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(SignatureTheme.spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Circles appear in the enum's declaration order. Because selectedColor is a non-null
        // value of the same enum, exactly one circle is marked selected.
        SignatureColor.entries.forEach { option ->
            BeatKitSelectableColorCircle(
                color = option.toComposeColor(),
                selected = option == selectedColor,
                onClick = { onColorSelected(option) },
            )
        }
    }
}

/*
 * Shows a generic dropdown picker. The caller draws the trigger and gets a callback that opens the
 * menu. The menu then lists every option with its label and leading icon, shades the option equal
 * to selectedOption, and disables items per the enabled flags. Choosing an item reports the option
 * through onOptionSelected and closes the menu. Open/closed state lives only inside this
 * composable, while the selection itself stays with the caller.
 */
package com.android.ilovepdf.ui.components.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

/**
 * The caller owns the selection: the highlight moves only after the caller passes a new
 * selectedOption in response to onOptionSelected.
 */
@Composable
fun <T> PopupSelector(
    options: List<T>,
    selectedOption: T,
    optionLabel: @Composable (T) -> String,
    optionIcon: @Composable (T) -> Unit,
    onOptionSelected: (T) -> Unit,
    trigger: @Composable (onClick: () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
    isOptionEnabled: (T) -> Boolean = { true },
    enabled: Boolean = true,
) {
    // Uses remember rather than rememberSaveable, so an open menu comes back closed after the
    // activity is recreated.
    var expanded by remember { mutableStateOf(false) }
    val spacing = ILovePDFSpacing.current
    val colors = ILovePDFColors.current

    Box(
        modifier = modifier
    ) {
        // The callback given to the trigger can only open the menu; it closes through
        // onDismissRequest or an item click.
        trigger {
            expanded = true
        }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            shape = RoundedCornerShape(ILovePDFRadius.current.m),
            containerColor = colors.surface.menu,
            shadowElevation = 4.dp
        ) {
            Column(
                modifier = Modifier.padding(vertical = spacing._4xs),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // An item counts as enabled only when both flags are true, so enabled = false
                // disables every item whatever isOptionEnabled returns.
                options.forEach { option ->
                    val optionEnabled = enabled && isOptionEnabled(option)
                    // Disabled items get no clicks, so onOptionSelected fires only for enabled
                    // options, and the menu collapses right after the callback returns.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = optionLabel(option),
                                color = if (optionEnabled) {
                                    colors.text.primary
                                } else {
                                    // Disabled labels use the secondary text color so they look
                                    // inactive next to enabled ones.
                                    colors.text.secondary
                                },
                                style = ILovePDFTypography.current.label.large.regular,
                            )
                        },
                        onClick = {
                            onOptionSelected(option)
                            expanded = false
                        },
                        modifier = Modifier
                            .padding(horizontal = spacing._3xs, vertical = spacing._4xs)
                            .clip(RoundedCornerShape(ILovePDFRadius.current.s))
                            .background(
                                if (option == selectedOption) {
                                    // The match uses equals, so any option equal to selectedOption
                                    // is shaded, even if that option is disabled.
                                    colors.surface.tertiary
                                } else {
                                    Color.Transparent
                                }
                            ),
                        leadingIcon = { optionIcon(option) },
                        enabled = optionEnabled,
                        contentPadding = PaddingValues(horizontal = spacing.xs, vertical = 0.dp)
                    )
                }
            }
        }
    }
}

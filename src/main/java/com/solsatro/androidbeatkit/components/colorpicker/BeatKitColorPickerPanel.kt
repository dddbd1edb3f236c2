/*
 * Builds a color picker panel in which a header row, a color wheel and an optional palette all
 * read and update one shared ColorPickerState. The header shows the title and, when enabled, an
 * eyedropper button. If the caller passes no click callback, that button opens a screen eyedropper
 * whose state is also derived from the shared picker state. That eyedropper is composed after the
 * column, so it sits outside the panel's vertical layout.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.components.buttons.BeatKitSpecificButton
import com.solsatro.androidbeatkit.components.buttons.BeatKitSpecificButtonState
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography

/**
 * Panel that combines wheel, optional palette and optional eyedropper button.
 *
 * @param title Panel title.
 * @param state Shared color picker state.
 * @param modifier External layout modifier.
 * @param showPalette Whether palette section is included.
 * @param showEyedropper Whether eyedropper action is included in header.
 * @param onEyedropperClick Callback used when user taps eyedropper button; when null the screen eyedropper opens.
 * @param wheelSize Wheel size.
 */
@Composable
fun BeatKitColorPickerPanel(
    title: String,
    state: ColorPickerState,
    modifier: Modifier = Modifier,
    showPalette: Boolean = true,
    showEyedropper: Boolean = true,
    onEyedropperClick: (() -> Unit)? = null,
    wheelSize: Dp = 260.dp,
) {
    val colors = LocalBeatKitColors.current
    val typography = LocalBeatKitTypography.current
    val context = LocalContext.current
    // The eyedropper state is created whatever the showEyedropper or onEyedropperClick values are,
    // because ScreenEyedropper below always receives it.
    val eyedropperState = rememberScreenEyedropperState(state)

    // The 20.dp spacing goes between the header, the wheel and the palette. When showPalette is
    // false, only two children are spaced.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 4.dp top padding shifts the title down inside the row, which is vertically
            // centered against the 40.dp button.
            Text(
                text = title,
                modifier = Modifier.padding(top = 4.dp),
                style = typography.body.large.emphasized,
                color = colors.text.primary,
            )

            if (showEyedropper) {
                // A non-null onEyedropperClick takes the place of the built-in behavior. Otherwise
                // the remembered lambda is rebuilt only when eyedropperState or context changes,
                // so the button does not get a new callback on every recomposition.
                BeatKitSpecificButton(
                    title = "Eyedropper",
                    icon = BeatKitIcons.dropper,
                    state = BeatKitSpecificButtonState.Default,
                    size = 40.dp,
                    onClick = onEyedropperClick ?: remember(eyedropperState, context) {
                        { eyedropperState.open(context) }
                    },
                )
            }
        }

        // The wheel and the palette receive the same state object, so a pick in one is visible to
        // the other.
        BeatKitColorPickerWheel(
            state = state,
            size = wheelSize,
        )

        if (showPalette) {
            BeatKitColorPickerPalette(state = state)
        }
    }

    // Being outside the Column, this takes no part in its spacing or centering. It gets the title
    // and the current selectedColor on each recomposition.
    ScreenEyedropper(
        eyedropper = eyedropperState,
        title = title,
        selectedColor = state.selectedColor,
    )
}

/**
 * Preview helper only used in development of this file.
 */
@Preview(name = "ColorPicker Panel Light", showBackground = true, widthDp = 360)
@Composable
private fun BeatKitColorPickerPanelPreview() {
    BeatKitTheme {
        Column(modifier = Modifier.padding(16.dp)) {
            // The fully qualified name refers to the same package as this file. The initial color
            // comes from the theme's default accent.
            val state = com.solsatro.androidbeatkit.components.colorpicker.rememberColorPickerState(LocalBeatKitColors.current.accent.default)
            BeatKitColorPickerPanel(
                title = "Color Picker",
                state = state,
                showPalette = false,
            )
        }
    }
}

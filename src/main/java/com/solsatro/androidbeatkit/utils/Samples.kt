/*
 * Two sample composables demo the color picker dialog and the tools slider. Each keeps its own
 * remembered state and gives the component callbacks that write back into that state, so the UI
 * recomposes with the new value.
 */
package com.solsatro.androidbeatkit.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.solsatro.androidbeatkit.components.dialogs.BeatKitColorPickerDialog
import com.solsatro.androidbeatkit.components.sliders.BeatKitToolsSlider

@Composable
fun Sample_BeatKitColorPickerDialog() {
    // Starts visible; dismiss or confirm sets it false, and nothing here sets it true again.
    var showDialog by remember { mutableStateOf(true) }
    var selectedColor by remember { mutableStateOf(Color.Red) } // Initial color

    if (showDialog) {
        BeatKitColorPickerDialog(
            title = "Pick a color",
            onDismissRequest = { showDialog = false },
            onConfirm = { color ->
                selectedColor = color
                showDialog = false
            },
            initialColor = selectedColor
        )
    }
}

@Composable
fun Sample_BeatKitToolsSlider() {
    // Starts at 60f inside 0f..100f; indicatorText truncates with toInt, so 60.7f shows "60%".
    var state by remember { mutableStateOf(60f) }
    BeatKitToolsSlider(
        value = state,
        onValueChange = { newValue -> state = newValue },
        valueRange = 0f..100f,
        modifier = Modifier,
        title = "Opacity",  // Title for slider
        indicatorText = "${state.toInt()}%",  // Value label
        contentDescription = "Opacity adjustment slider"
    )
}

package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * `BeatKitColorPickerHueRing` Preview: Anillo interactivo de selección de hue
 *
 * Muestra un `BeatKitColorPickerHueRing` al 300dp cuyo hue se guarda en un estado local.
 *
 */
internal object ComposableSingletonsBeatKitColorPickerHueRing {
    /**
     * The hue starts at 0f and only onAngleChange writes it back. Without that callback the ring
     * would keep receiving 0f.
     */
    val hueRing: @Composable () -> Unit = {
        var hue by remember { mutableFloatStateOf(0f) }

        Box(
            modifier = Modifier
                .padding(20.dp)
                .size(300.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Padding comes before size, so the ring gets the full 300dp and the box takes 20 +
            // 300 + 20 = 340dp per side.
            BeatKitColorPickerHueRing(
                angle = hue,
                onAngleChange = { hue = it },
            )
        }
    }
}

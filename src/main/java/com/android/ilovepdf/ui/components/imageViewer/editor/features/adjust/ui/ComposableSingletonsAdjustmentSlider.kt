package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Full-width, fixed-style AdjustmentSlider from -100 to 100 with no-op callbacks.
 */
internal val adjustmentSliderSample: @Composable () -> Unit = {
    AdjustmentSlider(
        modifier = Modifier.fillMaxWidth(),
        minValue = -100f,
        maxValue = 100f,
        defaultValue = 0f,
        sliderStyle = SliderStyle.Fixed,
        onValueChangeStarted = { },
        onValueChangeFinished = {},
        onValueChanged = {}
    )
}

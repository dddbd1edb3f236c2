/*
 * Supplies a sample of the tick-marks slider with the fixed style, spanning -100 to 100 and
 * starting at 0, whose callbacks do nothing.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal val tickMarksSliderSample: @Composable () -> Unit = {
    val modifier = Modifier
            .fillMaxWidth()
    ILovePDFTickMarksSlider(modifier, minValue = -100f, maxValue = 100f, currentValue = 0f,
            sliderStyle = SliderStyle.Fixed, onValueChangeStarted = remember {
        { }
    }, onValueChanged = remember {
        { _: Float -> }
    }, onValueChangeFinished = remember {
        { _: Float -> }
    })
}

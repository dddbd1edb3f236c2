/*
 * Wraps the shared settings slider as a 0–100 percent picker, clamping the incoming value, the
 * default and each reported value to that range and rounding slider floats to whole percents.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider.ILovePDFSettingsSlider
import kotlin.math.roundToInt

@Composable
fun PercentControl(
    title: String,
    sliderValue: Int,
    onSliderValueChanged: (Int) -> Unit,
    onSliderChangeStarted: () -> Unit = {},
    onSliderChangeFinished: () -> Unit = {},
    defaultValue: Int = 100
) {
    // Clamps out-of-range input so the thumb and the label agree; for example, 130 is shown as 100
    // and labelled "100%".
    val safeSliderValue = sliderValue.coerceIn(0, 100)
    ILovePDFSettingsSlider(
        title = title,
        currentValue = safeSliderValue.toFloat(),
        indicatorText = "$safeSliderValue%",
        minValue = 0f,
        maxValue = 100f,
        defaultValue = defaultValue.coerceIn(0, 100).toFloat(),
        minLabel = "0%",
        maxLabel = "100%",
        onValueChangeStarted = onSliderChangeStarted,
        onValueChanged = remember(onSliderValueChanged) {
            { value -> onSliderValueChanged(value.roundToInt().coerceIn(0, 100)) }
        },
        onValueChangeFinished = remember(onSliderValueChanged, onSliderChangeFinished) {
            { value ->
                onSliderValueChanged(value.roundToInt().coerceIn(0, 100))
                // Runs after the final rounded value is reported, so the caller already holds it;
                // a release at 49.6 reports 50 first.
                onSliderChangeFinished()
            }
        }
    )
}

package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider.ILovePDFSettingsSlider
import kotlin.math.roundToInt

/**
 * A slider position, not a display value. 0xA is 10 on the 0..100 scale, clamped like any caller
 * value.
 */
internal const val DEFAULT_THICKNESS_SLIDER_VALUE = 0xA

internal const val THICKNESS_UNIT_PX = "px"
/**
 * The suffix is appended with no space, so 12 shows as "12sp".
 */
internal const val THICKNESS_UNIT_SP = "sp"

/**
 * Thickness slider.
 *
 * @param sliderValue current slider position (0..100).
 * @param onSliderChangeStarted called when the user starts dragging.
 * @param onSliderValueChanged called while dragging.
 * @param toDisplayValue converts slider to visible value (px/sp).
 * @param unitSuffix unit shown in labels, for example "px" or "sp".
 * @param onSliderChangeFinished called when the slider gesture ends.
 */
@Composable
fun ThicknessControl(
    title: String = stringResource(id = R.string.img_viewer_thickness),
    sliderValue: Int,
    onSliderChangeStarted: () -> Unit = {},
    onSliderValueChanged: (Int) -> Unit,
    toDisplayValue: (Int) -> Int,
    unitSuffix: String = THICKNESS_UNIT_PX,
    defaultValue: Int = DEFAULT_THICKNESS_SLIDER_VALUE,
    onSliderChangeFinished: () -> Unit = {},
) {
    val safeSliderValue = sliderValue.coerceIn(0, 100)
    // Range labels pass the slider ends through toDisplayValue, so they follow whatever px or sp
    // mapping the caller supplies.
    val minLabel = "${toDisplayValue(0)}$unitSuffix"
    val maxLabel = "${toDisplayValue(100)}$unitSuffix"
    ILovePDFSettingsSlider(
        title = title,
        currentValue = safeSliderValue.toFloat(),
        indicatorText = "${toDisplayValue(safeSliderValue)}$unitSuffix",
        minValue = 0f,
        maxValue = 100f,
        defaultValue = defaultValue.coerceIn(0, 100).toFloat(),
        minLabel = minLabel,
        maxLabel = maxLabel,
        onValueChangeStarted = onSliderChangeStarted,
        onValueChanged = remember(onSliderValueChanged) {
            { value -> onSliderValueChanged(value.roundToInt().coerceIn(0, 100)) }
        },
        onValueChangeFinished = remember(onSliderValueChanged, onSliderChangeFinished) {
            { value ->
                onSliderValueChanged(value.roundToInt().coerceIn(0, 100))
                // The final value is sent before this, so a finish handler never reads a stale
                // position.
                onSliderChangeFinished()
            }
        },
    )
}

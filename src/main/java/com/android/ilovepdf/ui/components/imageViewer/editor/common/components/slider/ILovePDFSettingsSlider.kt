/*
 * Renders a labelled settings slider: a header row with the white title beside a caller-supplied
 * value text, stacked above a tick-mark slider. It holds no state of its own. The caller owns
 * currentValue and must update it from onValueChanged, or the slider won't move. The start, change
 * and finish callbacks pass straight through to the inner slider.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val CONTENT_SPACING = 16.dp

@Composable
fun ILovePDFSettingsSlider(
    modifier: Modifier = Modifier,
    title: String,
    currentValue: Float,
    indicatorText: String,
    minValue: Float,
    maxValue: Float,
    defaultValue: Float,
    minLabel: String? = null,
    maxLabel: String? = null,
    onValueChangeStarted: () -> Unit = {},
    onValueChanged: (Float) -> Unit,
    onValueChangeFinished: (Float) -> Unit = {},
    valueTextColor: Color = Color(0xFFFF5A52)
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CONTENT_SPACING)
    ) {
        // SpaceBetween pushes the title to the left edge and the value text to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge
            )

            // indicatorText is not derived from currentValue, so the caller must format it to
            // match the current value.
            Text(
                text = indicatorText,
                color = valueTextColor,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        ILovePDFTickMarksSlider(
            minValue = minValue,
            maxValue = maxValue,
            defaultValue = defaultValue,
            currentValue = currentValue.coerceIn(minValue, maxValue),
            sliderStyle = SliderStyle.Fixed,
            minLabel = minLabel,
            maxLabel = maxLabel,
            onValueChangeStarted = onValueChangeStarted,
            onValueChanged = onValueChanged,
            onValueChangeFinished = onValueChangeFinished
        )
    }
}

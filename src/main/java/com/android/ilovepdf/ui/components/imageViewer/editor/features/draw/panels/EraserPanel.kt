/*
 * Builds the eraser settings panel for the draw tool: a preview supplied by the caller, centered
 * in a rounded tinted box, then a faint divider, then a thickness slider. The panel keeps no state
 * of its own, so the caller holds sliderValue and must feed each value it gets from
 * onSliderValueChanged back in.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.ThicknessControl

/**
 * toPx is not called here; it is handed to ThicknessControl as toDisplayValue.
 */
@Composable
fun EraserPanel(
    sliderValue: Int,
    onSliderValueChanged: (Int) -> Unit,
    toPx: (Int) -> Int,
    modifier: Modifier = Modifier,
    previewContent: @Composable () -> Unit
) {
    val colors = ILovePDFColors.current

    DrawToolPanelContainer(modifier = modifier) {
        // The box fills the width, so the preview is centered horizontally whatever its own size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colors.surface.tertiary,
                    shape = RoundedCornerShape(ILovePDFRadius.current.xs)
                )
                .padding(vertical = ILovePDFSpacing.current._2xs),
            contentAlignment = Alignment.Center
        ) {
            previewContent()
        }

        // Equal spacers above and below keep the divider midway between preview and slider.
        Spacer(modifier = Modifier.height(ILovePDFSpacing.current.sm))
        // White at 10% alpha gives a faint line.
        HorizontalDivider(color = Color.White.copy(alpha = 0.1f))
        Spacer(modifier = Modifier.height(ILovePDFSpacing.current.sm))

        ThicknessControl(
            title = stringResource(R.string.img_viewer_eraser_thickness),
            sliderValue = sliderValue,
            onSliderValueChanged = onSliderValueChanged,
            toDisplayValue = toPx
        )
    }
}

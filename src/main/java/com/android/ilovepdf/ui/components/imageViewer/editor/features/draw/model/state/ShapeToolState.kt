/*
 * Holds the immutable settings of the shape tool: the shape kind, fill and border colours, border
 * width, opacity and corner radius fraction. Border width and opacity are stored as integer slider
 * positions and converted to drawing values on each read.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DEFAULT_SHAPE_BORDER_SLIDER_VALUE
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeKind
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sliderToShapeBorderWidthPx
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sliderToShapeOpacity

@Immutable
data class ShapeToolState(
    val selectedKind: DrawShapeKind = DrawShapeKind.RECTANGLE,
    val hasFill: Boolean = true,
    val fillColor: Color = Color(0xFFEB3917),
    val borderColor: Color = Color.White,
    val borderWidthSliderValue: Int = DEFAULT_SHAPE_BORDER_SLIDER_VALUE,
    val opacitySliderValue: Int = 100,
    val cornerRadiusFraction: Float = 0f,
) {
    /**
     * Recomputed on each read through sliderToShapeBorderWidthPx, so only the slider position is
     * stored.
     */
    val borderWidthPx: Float
        get() = sliderToShapeBorderWidthPx(borderWidthSliderValue)

    /**
     * Recomputed on each read through sliderToShapeOpacity from the stored slider value, which
     * defaults to 100.
     */
    val opacityFraction: Float
        get() = sliderToShapeOpacity(opacitySliderValue)
}

/*
 * Groups the floating panel callbacks: brush preset and font choice, Int values from the brush and
 * eraser sliders, the emoji picker request, and nested shape actions. toThicknessPx differs from
 * the other lambdas because it returns an Int instead of Unit, so callers use it to compute a
 * value rather than to report an event.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

import androidx.compose.runtime.Immutable

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFont
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeUiActions

@Immutable
class DrawFloatingPanelActions(
    val onBrushPresetSelected: (BrushPreset) -> Unit,
    val onBrushSliderValueChanged: (Int) -> Unit,
    val onEraserSliderValueChanged: (Int) -> Unit,
    val onCustomEmojiPickerRequested: () -> Unit,
    val onFontSelected: (DrawFont) -> Unit,
    val toThicknessPx: (Int) -> Int,
    val shapeActions: DrawShapeUiActions,
)

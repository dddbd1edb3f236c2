/*
 * Maps DrawState into the two view states used by the draw UI. The bottom toolbar gets only the
 * color and the tool. The floating panel also receives the preset and font lists and resolves
 * which preset is selected.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawBottomToolbarUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFont
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState

fun DrawState.toBottomToolbarUiState(): DrawBottomToolbarUiState {
    return DrawBottomToolbarUiState(
        selectedColor = selectedColor,
        activeTool = activeTool
    )
}

fun DrawState.toFloatingPanelUiState(
    brushPresets: List<BrushPreset>,
    fonts: List<DrawFont>
): DrawFloatingPanelUiState {
    // brushPresets must not be empty, because first() throws on an empty list.
    val fallbackPreset = brushPresets.first()
    // If the stored preset id matches no preset in the list, the first preset is shown as
    // selected.
    val selectedPreset = brushPresets.find { it.id == brush.selectedPresetId } ?: fallbackPreset
    // hasActiveShape is true only when shapeEditing has a non-null activeId.
    return DrawFloatingPanelUiState(
        activePanel = activePanel,
        brushPresets = brushPresets,
        selectedBrushPreset = selectedPreset,
        selectedColor = selectedColor,
        selectedCustomEmoji = brush.customEmoji,
        brushSliderValue = brush.sizeSliderValue,
        eraserSliderValue = eraser.sizeSliderValue,
        fonts = fonts,
        selectedFontId = text.selectedFontId,
        shape = shape,
        hasActiveShape = shapeEditing.activeId != null
    )
}

/*
 * Holds an immutable snapshot of what the draw floating panel shows: the open panel, brush presets
 * and the chosen one, color, emoji, fonts, slider values and shape tool state.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFont
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.ShapeToolState

data class DrawFloatingPanelUiState(
    val activePanel: DrawPanelState,
    val brushPresets: List<BrushPreset>,
    val selectedBrushPreset: BrushPreset,
    val selectedColor: Color,
    val selectedCustomEmoji: String,
    val brushSliderValue: Int,
    val eraserSliderValue: Int,
    val fonts: List<DrawFont>,
    val selectedFontId: String,
    val shape: ShapeToolState,
    val hasActiveShape: Boolean
)

package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine

import androidx.compose.ui.graphics.Color
import androidx.ink.brush.Brush
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.BrushToolState

/** Builds the ink brush for a preset with the tool's size and opacity and the chosen colour. */
interface BrushEngine {
    fun buildBrush(
        preset: BrushPreset,
        state: BrushToolState,
        color: Color
    ): Brush
}

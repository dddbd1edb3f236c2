/*
 * Bottom toolbar state: the chosen color and the active tool, null when none is active.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class DrawBottomToolbarUiState(
    val selectedColor: Color,
    val activeTool: DrawTool?,
)

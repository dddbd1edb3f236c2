/*
 * Pairs the current draw state with flags saying whether undo and redo are available.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState

/**
 * Both flags default to false when a caller leaves them out.
 */
data class DrawModeUiState(
    val drawState: DrawState,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
)

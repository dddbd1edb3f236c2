/*
 * Groups the callbacks a draw-mode screen can fire: undo, redo, history, clear-all, cancel and
 * accept, plus a nested wrapper holding the drawing actions themselves.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.DrawActionsWrapper

/**
 * Each of the two positioned callbacks takes a single Float per bar rather than a full size or
 * rectangle.
 */
data class DrawModeActions(
    val drawWrapperActions: DrawActionsWrapper,
    val onUndo: () -> Unit,
    val onRedo: () -> Unit,
    val onShowHistory: () -> Unit,
    val onClearAllDrawsRequested: () -> Unit,
    val onCancel: () -> Unit,
    val onAccept: () -> Unit,
    val onBottomBarPositioned: (Float) -> Unit,
    val onTopBarPositioned: (Float) -> Unit
)

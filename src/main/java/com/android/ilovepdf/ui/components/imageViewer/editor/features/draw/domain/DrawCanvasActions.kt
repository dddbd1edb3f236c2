/*
 * Bundles the canvas callbacks. Every geometry callback also receives the canvas Size.
 * buildBrushActions turns points into the DrawAction list type that onDrawActionsFinished accepts.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures.DrawGestureEvent

@Immutable
class DrawCanvasActions(
    val buildBrushActions: (List<Offset>, Size) -> List<DrawAction>,
    val onDrawActionsFinished: (List<DrawAction>) -> Unit,
    val onCanvasTap: () -> Unit,
    val onGestureEvent: (DrawGestureEvent, Size) -> Unit,
    val onStartTextStroke: (Offset, Size) -> Unit,
)

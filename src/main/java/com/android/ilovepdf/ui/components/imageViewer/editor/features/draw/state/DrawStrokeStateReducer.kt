/*
 * Pure reducers that each return a copy of DrawState. Pen strokes and finished eraser strokes are
 * appended to the actions list. The eraser preview set by showActiveEraserPath is removed by
 * commitEraserPath or clearActiveEraserPath. Adding strokes or showing a preview closes any open
 * panel, while committing or clearing leaves the panel as it is.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.EraserPath
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.toDrawCanvasSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState

internal object DrawStrokeStateReducer {
    fun addDrawActions(state: DrawState, actions: List<DrawAction>): DrawState {
        // An empty batch returns the same state instance, so an open panel stays open.
        if (actions.isEmpty()) return state
        return state.copy(activePanel = DrawPanelState.NONE, actions = state.actions + actions)
    }

    /**
     * Only the preview changes here, and actions are untouched until commitEraserPath appends the
     * stroke.
     */
    fun showActiveEraserPath(state: DrawState, path: Path, width: Float): DrawState =
        state.copy(activePanel = DrawPanelState.NONE, activeEraserPath = EraserPath(path, width))

    // Appends the finished eraser stroke and clears the in-progress preview path.
    fun commitEraserPath(
        state: DrawState,
        path: Path,
        width: Float,
        canvasSize: Size,
    ): DrawState =
        state.copy(
            actions =
                state.actions +
                    DrawAction.Eraser(
                        eraserPath = EraserPath(path, width),
                        canvasSize = canvasSize.toDrawCanvasSize(),
                    ),
            activeEraserPath = null,
        )

    /**
     * Discards the preview without adding anything to actions.
     */
    fun clearActiveEraserPath(state: DrawState): DrawState =
        state.copy(activeEraserPath = null)
}

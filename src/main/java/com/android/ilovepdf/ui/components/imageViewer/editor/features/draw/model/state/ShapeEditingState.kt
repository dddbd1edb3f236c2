/*
 * Holds the immutable editing state for a shape: the active id, which transform gesture is
 * running, the drag point and any draft being drawn. Each transition returns a new copy instead of
 * mutating the state.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShape

@Immutable
data class ShapeEditingState(
    val activeId: String? = null,
    val isMoving: Boolean = false,
    val isResizing: Boolean = false,
    val isRotating: Boolean = false,
    val isAdjustingCornerRadius: Boolean = false,
    val dragPosition: Offset? = null,
    val draft: DrawShape? = null,
    val draftStart: Offset? = null,
) {
    /**
     * Either draft field counts, so this is already true when only the start point is set.
     */
    val isDrafting: Boolean get() = draft != null || draftStart != null
    val isTransforming: Boolean get() = isMoving || isResizing || isRotating || isAdjustingCornerRadius

    /**
     * Clears every gesture flag and the draft but keeps activeId, so the shape stays selected.
     */
    fun idle() = copy(
        isMoving = false,
        isResizing = false,
        isRotating = false,
        isAdjustingCornerRadius = false,
        dragPosition = null,
        draft = null,
        draftStart = null,
    )

    /**
     * Returns all defaults, which also clears activeId.
     */
    fun deselected() = ShapeEditingState()
}

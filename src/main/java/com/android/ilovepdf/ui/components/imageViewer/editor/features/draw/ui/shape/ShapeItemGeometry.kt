/*
 * Holds the precomputed pixel geometry for one drawn shape: its center, half extents, four corner
 * offsets, a top-edge point, a rotate-handle position and an optional corner-handle placement.
 * resizeHandleOffset maps each resize handle to its matching corner offset.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

import androidx.compose.ui.geometry.Offset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeHandle

internal data class ShapeItemGeometry(
    val centerXPx: Float,
    val centerYPx: Float,
    val halfWidthPx: Float,
    val halfHeightPx: Float,
    val topStartOffset: Offset,
    val topEndOffset: Offset,
    val bottomStartOffset: Offset,
    val bottomEndOffset: Offset,
    val topEdgeOffset: Offset,
    val rotateHandleOffset: Offset,
    val cornerHandle: CornerHandlePlacement?
) {
    /**
     * The when has no else branch, so it must cover every DrawShapeHandle case; adding a handle
     * value means adding a branch here.
     */
    fun resizeHandleOffset(handle: DrawShapeHandle): Offset = when (handle) {
        DrawShapeHandle.TOP_START -> topStartOffset
        DrawShapeHandle.TOP_END -> topEndOffset
        DrawShapeHandle.BOTTOM_START -> bottomStartOffset
        DrawShapeHandle.BOTTOM_END -> bottomEndOffset
    }
}

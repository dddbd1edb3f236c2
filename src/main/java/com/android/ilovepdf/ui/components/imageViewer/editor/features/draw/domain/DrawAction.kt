/*
 * Models each finished drawing operation as one of four immutable variants of a sealed hierarchy,
 * so a `when` over DrawAction must cover the ink, vector, stamp and eraser cases. Every variant
 * stores a DrawCanvasSize beside its geometry.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.ink.strokes.Stroke

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawCanvasSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.VectorBrushStyle

sealed interface DrawAction {
    @Immutable
    data class InkStroke(
        val stroke: Stroke,
        val canvasSize: DrawCanvasSize,
    ) : DrawAction

    @Immutable
    data class VectorStroke(
        val points: List<Offset>,
        val style: VectorBrushStyle,
        val colorArgb: Int,
        val sizePx: Float,
        val canvasSize: DrawCanvasSize,
    ) : DrawAction

    /**
     * isMirrored defaults to false, so callers that omit it get unmirrored placements. nativeColor
     * is a flag kept separate from colorArgb.
     */
    @Immutable
    data class StampStroke(
        val placements: List<StampPlacement>,
        val colorArgb: Int,
        val nativeColor: Boolean,
        val canvasSize: DrawCanvasSize,
        val isMirrored: Boolean = false,
    ) : DrawAction

    @Immutable
    data class Eraser(
        val eraserPath: EraserPath,
        val canvasSize: DrawCanvasSize,
    ) : DrawAction
}

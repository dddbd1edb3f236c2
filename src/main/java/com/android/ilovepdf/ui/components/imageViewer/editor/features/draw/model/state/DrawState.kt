/*
 * Holds the whole draw editor state as one immutable value: tool settings, placed texts and
 * shapes, recorded actions and in-progress gesture data. The derived getters filter or search
 * these lists again on each read.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.EraserPath
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapGuide
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText

data class DrawState(
    val activeTool: DrawTool? = null,
    val activePanel: DrawPanelState = DrawPanelState.NONE,
    val selectedColor: Color = Color(0xFFEB3917),
    val brush: BrushToolState = BrushToolState(),
    val eraser: EraserToolState = EraserToolState(),
    val text: TextToolState = TextToolState(),
    val shape: ShapeToolState = ShapeToolState(),
    val texts: List<DrawText> = emptyList(),
    val shapes: List<DrawShape> = emptyList(),
    val shapeEditing: ShapeEditingState = ShapeEditingState(),
    val activeTextId: String? = null,
    val actions: List<DrawAction> = emptyList(),
    val activeEraserPath: EraserPath? = null,
    val isMovingActiveText: Boolean = false,
    val activeTextDragPosition: Offset? = null,
    val activeSnapGuides: Set<DrawSnapGuide> = emptySet()
) {
    /**
     * Looks up shapeEditing.activeId; null when no id is set or no shape matches it.
     */
    val activeShape: DrawShape?
        get() = shapes.firstOrNull { it.id == shapeEditing.activeId }
    val visibleShapes: List<DrawShape>
        get() = shapes.filter { it.isVisible }
    val visibleTexts: List<DrawText>
        get() = texts.filter { it.isVisible }

    /**
     * Null both when no shape is active and when the active shape is hidden.
     */
    val activeVisibleShape: DrawShape?
        get() = activeShape?.takeIf { it.isVisible }

    /**
     * True while either a text or a shape is being dragged.
     */
    val isTransformingObject: Boolean
        get() = isMovingActiveText || shapeEditing.isMoving

    /**
     * Resets panel, selection, drag and snap guide fields to their defaults and drops texts whose
     * content is blank or whitespace only; shapes, actions and tool settings are kept.
     */
    fun withoutTransientUi(): DrawState {
        return copy(
            activePanel = DrawPanelState.NONE,
            texts = texts.filter { it.content.isNotBlank() },
            shapeEditing = ShapeEditingState(),
            activeTextId = null,
            activeEraserPath = null,
            isMovingActiveText = false,
            activeTextDragPosition = null,
            activeSnapGuides = emptySet()
        )
    }

    /**
     * Compares only texts, shapes and actions, so states that differ just in tool settings, panel
     * or selection count as equal.
     */
    fun hasSameContentAs(other: DrawState): Boolean {
        return texts == other.texts &&
            shapes == other.shapes &&
            actions == other.actions
    }
}

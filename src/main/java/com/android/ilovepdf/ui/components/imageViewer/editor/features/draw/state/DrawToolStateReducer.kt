/*
 * Turns each draw-editor user action into a new DrawState built with copy, without changing the
 * input. Tool choices go through selecting, which first calls idle to clear the shape selection
 * and the active text, and then sets the tool. Panel changes follow the rule that a second click
 * on the same tool closes its panel. onDrawPageHidden resets both the tool and the panel.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state

import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState

object DrawToolStateReducer {

    /**
     * Every tool has exactly one panel, so the when needs no else branch.
     */
    fun onToolClicked(state: DrawState, tool: DrawTool): DrawState {
        val panelState = when (tool) {
            DrawTool.BRUSH -> DrawPanelState.BRUSH
            DrawTool.SHAPE -> DrawPanelState.SHAPE
            DrawTool.TEXT -> DrawPanelState.FONT
            DrawTool.ERASER -> DrawPanelState.ERASER
        }

        return selecting(state, tool).copy(
            activePanel = if (state.activeTool == tool && state.activePanel == panelState) {
                DrawPanelState.NONE
            } else {
                panelState
            }
        )
    }

    fun onCanvasTapped(state: DrawState): DrawState {
        // Returns the same instance when no panel is open, instead of building an equal copy.
        if (state.activePanel == DrawPanelState.NONE) return state
        return state.copy(activePanel = DrawPanelState.NONE)
    }

    /**
     * Picking a preset also switches to the brush tool and closes the panel.
     */
    fun onBrushPresetSelected(state: DrawState, presetId: String): DrawState {
        return selecting(state, DrawTool.BRUSH).copy(
            activePanel = DrawPanelState.NONE,
            brush = state.brush.copy(
                selectedPresetId = presetId
            )
        )
    }

    fun updateBrushSize(state: DrawState, value: Int): DrawState {
        // Clamps the value to 0..100, so 140 becomes 100 and -5 becomes 0.
        return state.copy(brush = state.brush.copy(sizeSliderValue = value.coerceIn(0, 100)))
    }

    fun updateEraserSize(state: DrawState, value: Int): DrawState {
        return state.copy(eraser = state.eraser.copy(sizeSliderValue = value.coerceIn(0, 100)))
    }

    fun setSelectedColor(state: DrawState, color: Color): DrawState {
        return state.copy(selectedColor = color)
    }

    /**
     * Closes the panel but leaves the active tool as it is.
     */
    fun setSelectedFont(state: DrawState, fontId: String): DrawState {
        return state.copy(
            activePanel = DrawPanelState.NONE,
            text = state.text.copy(selectedFontId = fontId)
        )
    }

    fun onDrawPageHidden(state: DrawState): DrawState {
        return idle(state).copy(
            activeTool = null,
            activePanel = DrawPanelState.NONE
        )
    }

    private fun selecting(state: DrawState, tool: DrawTool): DrawState {
        // The active text stays only while the text tool is chosen
        val base = idle(state).copy(
            activeTool = tool,
            activeTextId = if (tool == DrawTool.TEXT) state.activeTextId else null
        )
        // For SHAPE, the value is rebuilt from the original state.shapeEditing, which replaces the
        // deselected value set by idle.
        return if (tool == DrawTool.SHAPE) {
            base.copy(shapeEditing = state.shapeEditing.idle())
        } else {
            base.copy(shapeEditing = state.shapeEditing.deselected())
        }
    }

    /**
     * Keeps the active tool and panel, and clears only the shape selection and the active text.
     */
    private fun idle(state: DrawState): DrawState {
        return state.copy(
            shapeEditing = state.shapeEditing.deselected(),
            activeTextId = null
        )
    }
}

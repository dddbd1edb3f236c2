/*
 * Declares the contract of the drawing editor's view model, with no logic of its own. Every member
 * is abstract, so all behaviour comes from a subclass. State reaches the UI through drawState,
 * while historyCheckpoints emits bare Unit signals. The other members are commands from the UI for
 * tools, text layers, brushes and gestures. Several of them take pixel sizes of the canvas or
 * container, so callers must pass current layout measurements.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.ink.brush.Brush
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures.DrawGestureEvent
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFont
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeCommands
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawObjectOrientation

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class DrawViewModel : ViewModel() {

    /**
     * A StateFlow always holds a value, so a new collector first receives the latest DrawState and
     * then any later updates.
     */
    abstract val drawState: StateFlow<DrawState>

    abstract val fonts: List<DrawFont>

    abstract val brushPresets: List<BrushPreset>

    /**
     * Emissions carry no data and only mark moments. Whether a late subscriber sees earlier ones
     * depends on the replay setting of the subclass's SharedFlow.
     */
    abstract val historyCheckpoints: SharedFlow<Unit>

    abstract val currentBrush: Brush

    abstract val currentStrokeWidthPx: Float

    abstract val shapes: DrawShapeCommands

    abstract fun setColor(color: Color)

    abstract fun setCustomEmoji(emoji: String)

    abstract fun onTextToolClicked()

    abstract fun onFontSelected(
        font: DrawFont
    )

    abstract fun onShapeToolClicked()

    abstract fun onEraserToolClicked()

    /**
     * Maps a slider position to a thickness in pixels, taking and returning whole numbers.
     */
    abstract fun sliderToThicknessPx(value: Int): Int

    abstract fun updateBrushSize(value: Int)

    abstract fun updateEraserSize(value: Int)

    abstract fun updateActiveTextSize(value: Int)

    abstract fun endTextSizeSession()

    abstract fun updateActiveTextContent(content: String)

    abstract fun clearTextSelection()

    abstract fun endTextEditSession()

    abstract fun moveTextLayer(id: String, moveUp: Boolean)

    abstract fun cycleActiveTextAlignment()

    /**
     * Callers that omit orientation get a default-constructed DrawObjectOrientation.
     */
    abstract fun startTextAt(
        screenOffset: Offset,
        containerSizePx: Size,
        orientation: DrawObjectOrientation = DrawObjectOrientation()
    )

    abstract fun beginTextMoveSession()

    /**
     * Takes a pixel delta rather than a target position, together with the container size, text
     * size and snap settings.
     */
    abstract fun moveActiveText(
        deltaPx: Offset,
        containerSizePx: Size,
        textSizePx: Size,
        snapConfig: DrawSnapConfig
    )

    abstract fun endTextMoveSession()

    abstract fun selectText(id: String)

    abstract fun duplicateText(id: String)

    abstract fun deleteText(id: String)

    abstract fun toggleTextVisibility(id: String)

    abstract fun toggleActiveTextBold()

    abstract fun toggleActiveTextItalic()

    abstract fun toggleActiveTextUnderline()

    abstract fun setActiveTextNormalStyle()

    abstract fun clearAllDraws()

    abstract fun onDrawModeOpened()

    abstract fun onDrawPageHidden()

    abstract fun onDrawCloseClicked()

    abstract fun onCanvasTapped()

    abstract fun onDrawLongEraserClicked()
    abstract fun onDrawLongEraserCancelClicked()

    abstract fun onDrawSaveClicked()

    /**
     * Returns a DrawState, and restoreState accepts the same type, so a stored snapshot can be
     * passed back to reapply it.
     */
    abstract fun snapshotForHistory(): DrawState

    /**
     * Produces a list of DrawAction from raw points, which is the same type that
     * onDrawActionsFinished receives.
     */
    abstract fun buildBrushActions(
        points: List<Offset>,
        canvasSize: Size,
        orientation: DrawObjectOrientation
    ): List<DrawAction>

    abstract fun processGestureEvent(
        event: DrawGestureEvent,
        canvasSize: Size
    )

    abstract fun onDrawActionsFinished(
        actions: List<DrawAction>
    )

    abstract fun restoreState(
        state: DrawState
    )

    abstract fun onBrushToolClicked()

    abstract fun onBrushPresetSelected(
        preset: BrushPreset
    )

    abstract fun reset()
}

/*
 * Pure reducer functions that take a DrawState and return a new copy with text annotations
 * created, edited, selected, dragged, deleted, duplicated, reordered or restyled. Most edits go
 * through updateActiveText, which resolves activeTextId and hands off to updateTextById, and that
 * replaces only the matching entry in texts. The selection fields activeTextId,
 * isMovingActiveText, activeTextDragPosition and activeSnapGuides are shared by all functions and
 * are often reset together. A drag is seeded by setMovingActiveText(true), then fed by repeated
 * moveActiveText calls.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.clampToNormalizedRange
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.clampToTextBounds
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.normalizeOffsetToCanvas
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.offsetDeltaToNormalized
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sliderToTextSizeSp
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.snapToGuides
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.textSizeSpToSlider
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.toDrawCanvasSize
import java.util.UUID

/**
 * Holds no state of its own; every function builds its result with copy and returns the input
 * state unchanged when its preconditions fail.
 */
object DrawTextStateReducer {
    /**
     * Appends an empty text at the tapped point and makes it active. It takes the current colour,
     * slider-derived size, font and orientation, and since moveTextLayer moves up by raising the
     * index, the new text starts on the top layer.
     */
    fun startTextAt(
        state: DrawState,
        screenOffset: Offset,
        containerSizePx: Size,
        orientation: DrawObjectOrientation
    ): DrawState {
        // Positions are stored in coordinates normalized to the container, not in pixels, so they
        // survive a change in container size.
        val normalizedPosition = normalizeOffsetToCanvas(screenOffset, containerSizePx)
        // Content starts empty, so if the user types nothing, discardActiveTextIfBlank removes
        // this entry when the selection later moves away.
        val newText = DrawText(
            position = normalizedPosition,
            content = "",
            color = state.selectedColor,
            size = sliderToTextSizeSp(state.text.sizeSliderValue),
            authoringCanvas = containerSizePx.toDrawCanvasSize(),
            fontId = state.text.selectedFontId,
            rotationOffset = orientation.rotationOffset,
            isFlippedH = orientation.isFlippedH,
            isFlippedV = orientation.isFlippedV
        )
        return state.copy(
            activeTool = DrawTool.TEXT,
            texts = state.texts + newText,
            activeTextId = newText.id,
            activePanel = DrawPanelState.NONE,
            isMovingActiveText = false
        )
    }

    fun updateActiveTextContent(state: DrawState, content: String): DrawState {
        return updateActiveText(state) { it.copy(content = content) }
    }

    /**
     * Removes the active text only if it exists and its content is blank, so whitespace such as "
     * " counts as blank while "a" is kept; activePanel is left as it was.
     */
    fun discardActiveTextIfBlank(state: DrawState): DrawState {
        val activeId = state.activeTextId ?: return state
        val activeText = state.texts.firstOrNull { it.id == activeId } ?: return state
        if (activeText.content.isNotBlank()) return state

        return state.copy(
            texts = state.texts.filterNot { it.id == activeId },
            activeTextId = null,
            isMovingActiveText = false,
            activeTextDragPosition = null,
            activeSnapGuides = emptySet()
        )
    }

    /**
     * The panel is computed from the incoming state, so only the font panel is closed; any other
     * open panel stays.
     */
    fun clearTextSelection(state: DrawState): DrawState {
        return discardActiveTextIfBlank(state).copy(
            activePanel = state.activePanel.dismissedIfFontPanel(),
            activeTextId = null,
            isMovingActiveText = false,
            activeTextDragPosition = null,
            activeSnapGuides = emptySet()
        )
    }

    /**
     * Ignored unless the TEXT tool is active and the id exists.
     */
    fun selectText(state: DrawState, id: String): DrawState {
        if (state.activeTool != DrawTool.TEXT) return state
        val selectedText = state.texts.firstOrNull { it.id == id } ?: return state
        // Re-tapping the already active text skips the blank check, so a freshly started empty
        // text is not removed by selecting it again.
        val baseState = if (state.activeTextId != id) discardActiveTextIfBlank(state) else state
        // Copies the selected text's size and font into the slider and font picker, so the
        // controls show its values.
        return baseState.copy(
            activeTextId = id,
            activePanel = baseState.activePanel.dismissedIfFontPanel(),
            text = baseState.text.copy(
                sizeSliderValue = textSizeSpToSlider(selectedText.size),
                selectedFontId = selectedText.fontId
            ),
            isMovingActiveText = false
        )
    }

    fun moveActiveText(
        state: DrawState,
        deltaPx: Offset,
        containerSizePx: Size,
        textSizePx: Size,
        snapConfig: DrawSnapConfig
    ): DrawState {
        val activeId = state.activeTextId ?: return state
        val activeText = state.texts.firstOrNull { it.id == activeId } ?: return state
        val offsetDelta = offsetDeltaToNormalized(deltaPx, containerSizePx)
        // Deltas accumulate on the unsnapped drag position, not the snapped stored one, so a text
        // held by a guide can still be dragged off it. For example, a raw position of 0.49 snapped
        // to 0.5 keeps building from 0.49.
        val rawPosition = (state.activeTextDragPosition ?: activeText.position) + offsetDelta
        val boundedPosition = rawPosition.clampToTextBounds(textSizePx, containerSizePx)
        // Snapping can move the position back past the bounds, so the snapped result is clamped
        // again before it is stored.
        val snapResult = boundedPosition.snapToGuides(textSizePx, containerSizePx, snapConfig)

        return updateTextById(state, activeId) {
            it.copy(position = snapResult.position.clampToTextBounds(textSizePx, containerSizePx))
        }.copy(
            activeTextDragPosition = boundedPosition,
            activeSnapGuides = snapResult.guides
        )
    }

    /**
     * Does nothing for an unknown id; otherwise it also clears drag and guide state, even if the
     * deleted text was not the active one.
     */
    fun deleteText(state: DrawState, id: String): DrawState {
        if (!state.texts.any { it.id == id }) return state

        return state.copy(
            texts = state.texts.filterNot { it.id == id },
            activeTextId = if (state.activeTextId == id) null else state.activeTextId,
            isMovingActiveText = false,
            activeTextDragPosition = null,
            activeSnapGuides = emptySet()
        )
    }

    fun toggleTextVisibility(state: DrawState, id: String): DrawState {
        return updateTextById(state, id) { it.copy(isVisible = !it.isVisible) }
    }

    /**
     * Swaps the text with its neighbour, e.g. [A, B, C] with B moved up gives [A, C, B]; moving C
     * up or A down is out of range and changes nothing.
     */
    fun moveTextLayer(state: DrawState, id: String, moveUp: Boolean): DrawState {
        val currentList = state.texts.toMutableList()
        val currentIndex = currentList.indexOfFirst { it.id == id }
        if (currentIndex == -1) return state

        val targetIndex = if (moveUp) currentIndex + 1 else currentIndex - 1
        if (targetIndex < 0 || targetIndex >= currentList.size) return state

        val element = currentList.removeAt(currentIndex)
        currentList.add(targetIndex, element)

        return state.copy(texts = currentList.toList())
    }

    fun duplicateText(state: DrawState, id: String): DrawState {
        val originalText = state.texts.firstOrNull { it.id == id } ?: return state

        val duplicatedText = originalText.copy(
            id = UUID.randomUUID().toString(),
            position = (originalText.position + Offset(0.02f, 0.02f)).clampToNormalizedRange()
        )

        val originalIndex = state.texts.indexOf(originalText)
        val newList = state.texts.toMutableList()
        // Inserts the copy directly above the original rather than at the end, then makes it
        // active and syncs the size slider and font picker to it.
        newList.add(originalIndex + 1, duplicatedText)

        return state.copy(
            texts = newList,
            activeTextId = duplicatedText.id,
            isMovingActiveText = false,
            text = state.text.copy(
                sizeSliderValue = textSizeSpToSlider(duplicatedText.size),
                selectedFontId = duplicatedText.fontId
            )
        )
    }

    fun applyColorToActiveText(state: DrawState, color: Color): DrawState {
        return updateActiveText(state) { it.copy(color = color) }
    }

    fun applyFontToActiveText(state: DrawState, fontId: String): DrawState {
        return updateActiveText(state) { it.copy(fontId = fontId) }
    }

    /**
     * Clears bold, italic and underline together.
     */
    fun setActiveTextNormalStyle(state: DrawState): DrawState {
        return updateActiveText(state) { it.copy(isBold = false, isItalic = false, isUnderlined = false) }
    }

    fun toggleActiveTextBold(state: DrawState): DrawState {
        return updateActiveText(state) { it.copy(isBold = !it.isBold) }
    }

    fun toggleActiveTextItalic(state: DrawState): DrawState {
        return updateActiveText(state) { it.copy(isItalic = !it.isItalic) }
    }

    fun toggleActiveTextUnderline(state: DrawState): DrawState {
        return updateActiveText(state) { it.copy(isUnderlined = !it.isUnderlined) }
    }

    fun cycleActiveTextAlignment(state: DrawState): DrawState {
        return updateActiveText(state) { it.copy(alignment = it.alignment.next()) }
    }

    fun updateActiveTextSize(state: DrawState, sliderValue: Int): DrawState {
        // Out-of-range input is pinned, e.g. 150 becomes 100 and -5 becomes 0.
        val normalizedSlider = sliderValue.coerceIn(0, 100)
        // The slider value is stored even with no active text, and startTextAt reads it for the
        // next new text.
        val nextState = state.copy(
            text = state.text.copy(sizeSliderValue = normalizedSlider)
        )
        return updateActiveText(nextState) {
            it.copy(size = sliderToTextSizeSp(normalizedSlider))
        }
    }

    /**
     * Starting a move seeds the drag position from the active text's stored position, and ending
     * it clears that position. With no active text the seed is null, and moveActiveText falls back
     * to the stored position.
     */
    fun setMovingActiveText(state: DrawState, isMoving: Boolean): DrawState {
        val activeText = state.texts.firstOrNull { it.id == state.activeTextId }

        return state.copy(
            isMovingActiveText = isMoving,
            activeTextDragPosition = if (isMoving) activeText?.position else null,
            activeSnapGuides = emptySet()
        )
    }

    /**
     * Has no effect when no text is active.
     */
    private fun updateActiveText(state: DrawState, update: (DrawText) -> DrawText): DrawState {
        val activeId = state.activeTextId ?: return state
        return updateTextById(state, activeId, update)
    }

    /**
     * An unknown id leaves every entry as it was, though a new state copy is still returned.
     */
    private fun updateTextById(
        state: DrawState,
        id: String,
        update: (DrawText) -> DrawText
    ): DrawState {
        return state.copy(
            texts = state.texts.map { text ->
                if (text.id == id) update(text) else text
            }
        )
    }

    /**
     * Only the font panel is closed; any other panel is returned unchanged.
     */
    private fun DrawPanelState.dismissedIfFontPanel(): DrawPanelState {
        return if (this == DrawPanelState.FONT) DrawPanelState.NONE else this
    }
}

/*
 * Holds the whole draw editor state in one StateFlow and changes it by passing the current value
 * through pure reducer objects, split by concern: tools, text, strokes and shapes. A typical user
 * call may send an analytics event, drop in-progress gestures, run a reducer, and then ask for a
 * history checkpoint. A checkpoint is emitted only when the snapshot, with transient UI stripped,
 * differs in content from the last one recorded, so collectors of historyCheckpoints can treat
 * each signal as an undoable change. Eraser gestures go through a session manager that tracks the
 * stroke in progress. Shape commands go to a controller that shares the same state flow and
 * checkpoint callback.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.ink.brush.Brush
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine.BrushEngine
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine.DrawBrushActionFactory
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures.DrawGestureEvent
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawTextAlignment
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushBackend
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushRepository
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFont
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFontCatalog
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawTypefaceResolver
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.ShapeEditingState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeCommands
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeController
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawObjectOrientation
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawShapeStateReducer
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawStrokeStateReducer
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawTextStateReducer
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawToolStateReducer
import com.android.ilovepdf.ui.components.imageViewer.editor.interaction.session.DrawInteractionSessionManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction
import com.mobile.ilovepdfanalytics.sender.UserAction.ImageDrawTextAlign.TextAlign
import com.mobile.ilovepdfanalytics.sender.UserAction.TextState
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DrawViewModelImpl(
    private val brushRepository: BrushRepository,
    private val brushEngine: BrushEngine,
    private val brushActionFactory: DrawBrushActionFactory,
    private val typefaceResolver: DrawTypefaceResolver,
    private val analyticsTracker: AnalyticsTracker
) : DrawViewModel() {

    /**
     * The single source of truth; every change replaces the whole DrawState value, either through
     * updateState or by direct assignment.
     */
    private val _drawState = MutableStateFlow(DrawState())
    override val drawState: StateFlow<DrawState> = _drawState.asStateFlow()

    /**
     * The payload is Unit, so one buffered signal stands for any number of pending changes.
     * tryEmit never suspends: with no collectors the signal is dropped, and with the buffer full
     * it fails silently.
     */
    private val _historyCheckpoints = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override val historyCheckpoints: SharedFlow<Unit> = _historyCheckpoints.asSharedFlow()

    /**
     * Read once at construction; later repository changes are not seen here.
     */
    override val brushPresets: List<BrushPreset> = brushRepository.getAllPresets()
    override val fonts: List<DrawFont> = DrawFontCatalog.selectableFonts
    private val sessions = DrawInteractionSessionManager()
    /**
     * Shares the same MutableStateFlow and this class's checkpoint function, so shape edits write
     * drawState directly and go through the same checkpoint comparison.
     */
    override val shapes: DrawShapeCommands = DrawShapeController(_drawState, ::emitHistoryCheckpoint)

    /**
     * The snapshot recorded at the last emitted checkpoint or restore; null means the baseline is
     * a fresh DrawState, so the first real change on an empty canvas emits.
     */
    private var lastCheckpointState: DrawState? = null

    /**
     * Drops any gesture in progress and removes a blank active text before the tool reducer
     * handles the page being hidden.
     */
    override fun onDrawPageHidden() {
        resetAllSessions()
        updateState { state ->
            DrawToolStateReducer.onDrawPageHidden(DrawTextStateReducer.discardActiveTextIfBlank(state))
        }
    }

    override fun onCanvasTapped() {
        updateState(DrawToolStateReducer::onCanvasTapped)
    }

    override fun onBrushToolClicked() {
        selectTool(DrawTool.BRUSH)
    }

    override fun onShapeToolClicked() {
        selectTool(DrawTool.SHAPE)
    }

    /**
     * singleOrNull is null for zero or several fonts. With exactly one font, the panel stays
     * closed and that font is applied at once; otherwise the panel opens so the user can pick.
     */
    override fun onTextToolClicked() {
        val defaultFont = fonts.singleOrNull()
        selectTool(DrawTool.TEXT, showPanel = defaultFont == null)
        defaultFont?.let(::onFontSelected)
    }

    override fun onEraserToolClicked() {
        sendAnalytics(UserAction.ImageDrawEraser())
        selectTool(DrawTool.ERASER)
    }

    /**
     * The tool reducer receives the state after any blank active text has been discarded.
     */
    override fun onBrushPresetSelected(preset: BrushPreset) {
        sendAnalytics(UserAction.ImageDrawBrush(brushType = preset.id))
        resetAllSessions()
        updateState { state ->
            DrawToolStateReducer.onBrushPresetSelected(
                DrawTextStateReducer.discardActiveTextIfBlank(state),
                preset.id
            )
        }
    }

    /**
     * The typeface preload is launched and not awaited, so state switches to the font id at once.
     * The font changes existing text only when a text is active, and analytics is sent even when
     * nothing changes.
     */
    override fun onFontSelected(font: DrawFont) {
        viewModelScope.launch { typefaceResolver.preload(font.id) }
        val currentState = _drawState.value
        val hasInitializedTextTool = currentState.activeTextId != null

        var nextState = DrawToolStateReducer.setSelectedFont(currentState, font.id)
        if (hasInitializedTextTool) {
            nextState = DrawTextStateReducer.applyFontToActiveText(nextState, font.id)
        }
        sendAnalytics(UserAction.ImageDrawTextFont(fontId = font.id))

        // A checkpoint follows only when the texts list changed; picking a font with no active
        // text changes tool settings alone and adds no history entry.
        if (nextState != currentState) {
            val shouldEmitCheckpoint = nextState.texts != currentState.texts
            _drawState.value = nextState
            if (shouldEmitCheckpoint) emitHistoryCheckpoint()
        }
    }

    override fun updateBrushSize(value: Int) {
        updateState { state -> DrawToolStateReducer.updateBrushSize(state, value) }
    }

    override fun updateEraserSize(value: Int) {
        updateState { state -> DrawToolStateReducer.updateEraserSize(state, value) }
    }

    /**
     * A color always becomes the tool color, is applied to the active text if there is one, and
     * under the shape tool becomes the fill color when the current shape has a fill, or the border
     * color otherwise. hasFill is read from the state before this call.
     */
    override fun setColor(color: Color) {
        val currentState = _drawState.value
        var nextState = DrawToolStateReducer.setSelectedColor(currentState, color)

        if (hasActiveText()) {
            nextState = DrawTextStateReducer.applyColorToActiveText(nextState, color)
        }

        if (currentState.activeTool == DrawTool.SHAPE) {
            nextState = if (currentState.shape.hasFill) {
                DrawShapeStateReducer.setFillColor(nextState, color)
            } else {
                DrawShapeStateReducer.setBorderColor(nextState, color)
            }
        }

        // Analytics and the checkpoint check both run only when the state actually changed; a
        // checkpoint also needs a change in texts or shapes.
        if (nextState != currentState) {
            sendAnalytics(UserAction.ImageDrawColor())
            val shouldEmitCheckpoint =
                nextState.texts != currentState.texts || nextState.shapes != currentState.shapes
            _drawState.value = nextState
            if (shouldEmitCheckpoint) emitHistoryCheckpoint()
        }
    }

    override fun onDrawActionsFinished(actions: List<DrawAction>) {
        // An empty batch returns early, so no reducer call or checkpoint happens.
        if (actions.isEmpty()) return
        updateState { state -> DrawStrokeStateReducer.addDrawActions(state, actions) }
        emitHistoryCheckpoint()
    }

    /**
     * Uses the selected preset, falling back to the default, plus the current brush settings and
     * color.
     */
    override fun buildBrushActions(
        points: List<Offset>,
        canvasSize: Size,
        orientation: DrawObjectOrientation
    ): List<DrawAction> {
        val state = _drawState.value
        val selectedPreset = resolveSelectedPreset(state)
        return brushActionFactory.createActions(
            preset = selectedPreset,
            brush = state.brush,
            color = state.selectedColor,
            points = points,
            canvasSize = canvasSize,
            shouldMirror = orientation.isFlippedH != orientation.isFlippedV
        )
    }

    override fun processGestureEvent(event: DrawGestureEvent, canvasSize: Size) {
        // Only the eraser tool consumes these events; under any other tool they are ignored.
        if (_drawState.value.activeTool != DrawTool.ERASER) return
        when (event) {
            is DrawGestureEvent.Start -> {
                // The width comes from the eraser slider, e.g. slider 50 gives 41 px.
                val stroke = sessions.startEraserStroke(
                    start = event.point.offset,
                    width = sliderToThicknessPx(_drawState.value.eraser.sizeSliderValue).toFloat()
                )
                updateState { DrawStrokeStateReducer.showActiveEraserPath(it, stroke.path, stroke.width) }
            }

            is DrawGestureEvent.Move -> {
                // The preview updates only when the session returns a stroke; a null result leaves
                // the state untouched.
                sessions.appendToEraserStroke(event.points)?.let { stroke ->
                    updateState { DrawStrokeStateReducer.showActiveEraserPath(it, stroke.path, stroke.width) }
                }
            }

            is DrawGestureEvent.End -> {
                // A finished stroke is committed against canvasSize and checkpointed. With no
                // stroke, the preview path is cleared so no stale outline stays on screen.
                val finishedStroke = sessions.finishEraserStroke()
                if (finishedStroke != null) {
                    updateState {
                        DrawStrokeStateReducer.commitEraserPath(
                            it,
                            finishedStroke.path,
                            finishedStroke.width,
                            canvasSize
                        )
                    }
                    emitHistoryCheckpoint()
                } else {
                    updateState { DrawStrokeStateReducer.clearActiveEraserPath(it) }
                }
            }
        }
    }

    /**
     * Only presets with the INK backend reach brushEngine; any other backend falls back to the
     * default preset. buildBrushActions, by contrast, uses the selected preset whatever its
     * backend.
     */
    override val currentBrush: Brush get() {
        val state = _drawState.value
        val selectedPreset = resolveSelectedPreset(state)
        val supportedPreset = if (selectedPreset.backend == BrushBackend.INK) {
            selectedPreset
        } else {
            brushRepository.getDefaultPreset()
        }
        return brushEngine.buildBrush(supportedPreset, state.brush, state.selectedColor)
    }

    /**
     * Uses the brush slider value, not the eraser one.
     */
    override val currentStrokeWidthPx: Float get() {
        return sliderToThicknessPx(_drawState.value.brush.sizeSliderValue).toFloat()
    }

    // Maps the 0..100 slider range to a thickness of 2..80 px.
    override fun sliderToThicknessPx(value: Int): Int {
        // Inputs are clamped first: -10 gives 2, 150 gives 80, and 50 gives 0.5 * 78 + 2 = 41.
        val progress = value.coerceIn(0, 100) / 100f
        return (progress * 78f + 2f).roundToInt()
    }

    override fun snapshotForHistory(): DrawState {
        // Transient UI is removed so a snapshot holds only what history should restore.
        return _drawState.value.withoutTransientUi()
    }

    override fun restoreState(state: DrawState) {
        // Sessions are reset so no gesture in progress writes onto the restored state.
        resetAllSessions()
        _drawState.value = state.withoutTransientUi()
        // The restored content becomes the checkpoint baseline, so the restore itself never
        // triggers a new checkpoint.
        lastCheckpointState = snapshotForHistory()
    }

    override fun reset() {
        resetAllSessions()
        _drawState.value = DrawState()
        // With a null baseline, the next checkpoint compares against an empty DrawState.
        lastCheckpointState = null
    }

    override fun startTextAt(
        screenOffset: Offset,
        containerSizePx: Size,
        orientation: DrawObjectOrientation
    ) {
        // A tap while a text is active only deselects it; a second tap is needed to create a new
        // text.
        if (_drawState.value.activeTextId != null) {
            clearTextSelection()
            return
        }
        sendAnalytics(UserAction.ImageDrawTextAdd())
        updateState { state ->
            DrawTextStateReducer.startTextAt(state, screenOffset, containerSizePx, orientation)
        }
        emitHistoryCheckpoint()
    }

    override fun updateActiveTextContent(content: String) {
        // No checkpoint per keystroke; endTextEditSession emits one for the whole edit.
        updateState { state -> DrawTextStateReducer.updateActiveTextContent(state, content) }
    }

    override fun deleteText(id: String) {
        // An unknown id returns early, with no analytics and no checkpoint.
        if (_drawState.value.texts.none { it.id == id }) return
        sendAnalytics(UserAction.ImageDrawTextRemove())
        updateState { state -> DrawTextStateReducer.deleteText(state, id) }
        emitHistoryCheckpoint()
    }

    override fun clearTextSelection() {
        // The move session ends first, so a drag in progress cannot keep acting on the deselected
        // text.
        resetTextSessions()
        updateState(DrawTextStateReducer::clearTextSelection)
    }

    override fun selectText(id: String) {
        updateState { state -> DrawTextStateReducer.selectText(state, id) }
    }

    override fun beginTextMoveSession() {
        // The moving flag is set only when the session manager accepts the start, and that depends
        // on a text being active.
        if (sessions.beginTextMoveSession(hasActiveText = hasActiveText())) {
            updateState { state -> DrawTextStateReducer.setMovingActiveText(state, isMoving = true) }
        }
    }

    override fun moveActiveText(
        deltaPx: Offset,
        containerSizePx: Size,
        textSizePx: Size,
        snapConfig: DrawSnapConfig
    ) {
        // Each frame's delta goes straight to the reducer with no checkpoint; endTextMoveSession
        // emits one for the whole drag.
        updateState { state ->
            DrawTextStateReducer.moveActiveText(state, deltaPx, containerSizePx, textSizePx, snapConfig)
        }
    }

    override fun endTextMoveSession() {
        // Runs whether or not the begin call was accepted. The flag is cleared anyway, and the
        // checkpoint is skipped if nothing moved.
        sessions.endTextMoveSession()
        updateState { state -> DrawTextStateReducer.setMovingActiveText(state, isMoving = false) }
        emitHistoryCheckpoint()
    }

    override fun endTextEditSession() {
        emitHistoryCheckpoint()
    }

    override fun updateActiveTextSize(value: Int) {
        if (!hasActiveText()) return
        // Clamped to 0..100, then compared with the text tool slider value, so repeated slider
        // events with the same value cause no state emission. The checkpoint waits for
        // endTextSizeSession.
        val clampedValue = value.coerceIn(0, 100)
        if (_drawState.value.text.sizeSliderValue == clampedValue) return
        updateState { state -> DrawTextStateReducer.updateActiveTextSize(state, clampedValue) }
    }

    override fun endTextSizeSession() {
        emitHistoryCheckpoint()
    }

    override fun setActiveTextNormalStyle() {
        if (!hasActiveText()) return
        updateState(DrawTextStateReducer::setActiveTextNormalStyle)
        emitHistoryCheckpoint()
    }

    override fun toggleActiveTextBold() {
        if (!hasActiveText()) return
        updateState(DrawTextStateReducer::toggleActiveTextBold)
        // Analytics reads the state after the toggle, so it reports the new value.
        sendAnalytics(UserAction.ImageDrawTextBold(state = currentBoldAnalyticsState()))
        emitHistoryCheckpoint()
    }

    override fun toggleActiveTextItalic() {
        if (!hasActiveText()) return
        updateState(DrawTextStateReducer::toggleActiveTextItalic)
        sendAnalytics(UserAction.ImageDrawTextItalic(state = currentItalicAnalyticsState()))
        emitHistoryCheckpoint()
    }

    override fun toggleActiveTextUnderline() {
        if (!hasActiveText()) return
        updateState(DrawTextStateReducer::toggleActiveTextUnderline)
        sendAnalytics(UserAction.ImageDrawTextUnderline(state = currentUnderlineAnalyticsState()))
        emitHistoryCheckpoint()
    }

    override fun cycleActiveTextAlignment() {
        if (!hasActiveText()) return
        updateState(DrawTextStateReducer::cycleActiveTextAlignment)
        // The alignment is read after cycling, so the event carries the new alignment.
        sendAnalytics(UserAction.ImageDrawTextAlign(align = currentTextAlignAnalyticsValue()))
        emitHistoryCheckpoint()
    }

    override fun toggleTextVisibility(id: String) {
        if (_drawState.value.texts.none { it.id == id }) return
        updateState { state -> DrawTextStateReducer.toggleTextVisibility(state, id) }
        emitHistoryCheckpoint()
    }

    override fun moveTextLayer(id: String, moveUp: Boolean) {
        if (_drawState.value.texts.none { it.id == id }) return
        updateState { state -> DrawTextStateReducer.moveTextLayer(state, id, moveUp) }
        emitHistoryCheckpoint()
    }

    override fun duplicateText(id: String) {
        if (_drawState.value.texts.none { it.id == id }) return
        updateState { state -> DrawTextStateReducer.duplicateText(state, id) }
        emitHistoryCheckpoint()
    }

    /**
     * Clears all content and transient editing state but keeps tool settings such as brush, color
     * and active tool. If the canvas was already empty at the last checkpoint, no checkpoint is
     * emitted.
     */
    override fun clearAllDraws() {
        sendAnalytics(UserAction.ImageDrawLongEraserRemove())
        resetAllSessions()
        val currentState = _drawState.value
        _drawState.value = currentState.copy(
            actions = emptyList(),
            texts = emptyList(),
            shapeEditing = ShapeEditingState(),
            activeTextId = null,
            shapes = emptyList(),
            isMovingActiveText = false,
            activeEraserPath = null
        )
        emitHistoryCheckpoint()
    }

    override fun setCustomEmoji(emoji: String) {
        // A blank emoji is ignored. This only changes brush settings, so no checkpoint follows.
        if (emoji.isBlank()) return
        updateState { state ->
            state.copy(
                brush = state.brush.copy(
                    customEmoji = emoji
                )
            )
        }
    }

    override fun onDrawCloseClicked() {
        sendAnalytics(UserAction.ImageDrawClose())
    }

    override fun onDrawSaveClicked() {
        sendAnalytics(UserAction.ImageDrawSave())
    }

    override fun onDrawLongEraserClicked() {
        sendAnalytics(UserAction.ImageDrawLongEraser())
    }

    override fun onDrawLongEraserCancelClicked() {
        sendAnalytics(UserAction.ImageDrawLongEraserCancel())
    }

    override fun onDrawModeOpened() {
        sendAnalytics(UserAction.ImageDraw())
    }

    private fun selectTool(tool: DrawTool, showPanel: Boolean = true) {
        resetAllSessions()
        updateState { state ->
            val cleanedState = if (tool != DrawTool.TEXT) {
                DrawTextStateReducer.discardActiveTextIfBlank(state)
            } else {
                state
            }
            val nextState = DrawToolStateReducer.onToolClicked(cleanedState, tool)
            if (showPanel) {
                nextState
            } else {
                // With showPanel false, the panel chosen by the reducer is overridden with NONE.
                nextState.copy(
                    activePanel = DrawPanelState.NONE
                )
            }
        }
    }

    private fun hasActiveText(): Boolean = _drawState.value.activeTextId != null

    private fun resolveSelectedPreset(state: DrawState): BrushPreset {
        // An unknown or stale preset id falls back to the default preset instead of failing.
        return brushRepository.getPresetById(state.brush.selectedPresetId)
            ?: brushRepository.getDefaultPreset()
    }

    private fun updateState(reducer: (DrawState) -> DrawState) {
        // The reducer receives the current value and its result replaces it. Callers that compare
        // before and after states read the value themselves.
        _drawState.value = reducer(_drawState.value)
    }

    private fun emitHistoryCheckpoint() {
        val previousState = lastCheckpointState

        val currentState = snapshotForHistory()

        // For example, with no earlier checkpoint and one text added, the snapshot differs from an
        // empty DrawState, so it is stored and a signal is emitted; calling again with no change
        // returns at the next check.
        val baseline = previousState ?: DrawState()

        if (currentState.hasSameContentAs(baseline)) return

        lastCheckpointState = currentState
        _historyCheckpoints.tryEmit(Unit)
    }

    private fun sendAnalytics(event: UserAction) {
        analyticsTracker.trackUserEvent(event)
    }

    private fun resetAllSessions() {
        // Drops both the interaction sessions and the shape controller's sessions.
        sessions.resetAll()
        shapes.resetSessions()
    }

    private fun resetTextSessions() {
        // Ends only the text move session; eraser and shape sessions are left alone.
        sessions.endTextMoveSession()
    }

    private fun currentBoldAnalyticsState(): TextState =
        currentActiveText()?.isBold.toTextState()

    private fun currentItalicAnalyticsState(): TextState =
        currentActiveText()?.isItalic.toTextState()

    private fun currentUnderlineAnalyticsState(): TextState =
        currentActiveText()?.isUnderlined.toTextState()

    private fun currentTextAlignAnalyticsValue(): TextAlign =
        when (currentActiveText()?.alignment) {
            DrawTextAlignment.CENTER -> TextAlign.Center
            DrawTextAlignment.RIGHT -> TextAlign.Right
            // Also covers having no active text, which is reported as Left.
            DrawTextAlignment.LEFT, null -> TextAlign.Left
        }

    private fun currentActiveText(): DrawText? {
        // Returns null when no text is active or when the active id is not in the list.
        return _drawState.value.texts.find { it.id == _drawState.value.activeTextId }
    }

    private fun Boolean?.toTextState(): TextState =
        if (this == true) TextState.Enabled else TextState.Disabled
}

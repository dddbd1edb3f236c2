/*
 * Turns shape-editing gestures and toolbar actions into new DrawState values by passing the
 * current state through DrawShapeStateReducer and writing the result back to the shared
 * MutableStateFlow. Each action also decides when to call onHistoryCheckpoint. Commits and
 * per-shape commands call it at once. Kind and colour setters call it only when the shapes differ.
 * Continuous gestures (move, resize, rotate, corner radius and slider styling) call it only at the
 * end of a begin/end session. The session compares a snapshot taken at begin with one taken at
 * end, so the begin, update, end order matters.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeHandle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeKind
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawObjectOrientation
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawShapeStateReducer
import kotlinx.coroutines.flow.MutableStateFlow

class DrawShapeController(
    private val state: MutableStateFlow<DrawState>,
    private val onHistoryCheckpoint: () -> Unit
) : DrawShapeCommands {
    /**
     * Kind of gesture in progress, or null when none is open. Only one session can be open at a
     * time, so a second begin is refused until the matching end or resetSessions.
     */
    private var activeSession: Session? = null
    /**
     * Snapshot taken when the session began, without transient UI. endSession compares it with a
     * fresh snapshot to decide whether to checkpoint.
     */
    private var sessionStartState: DrawState? = null

    override fun startDraft(
        screenOffset: Offset,
        containerSizePx: Size,
        orientation: DrawObjectOrientation
    ) {
        reduce { current ->
            DrawShapeStateReducer.startDraft(
                state = current,
                screenOffset = screenOffset,
                containerSizePx = containerSizePx,
                orientation = orientation
            )
        }
    }

    override fun updateDraft(screenOffset: Offset, containerSizePx: Size) {
        reduce { current ->
            DrawShapeStateReducer.updateDraft(
                state = current,
                screenOffset = screenOffset,
                containerSizePx = containerSizePx
            )
        }
    }

    override fun commitDraft(screenOffset: Offset, containerSizePx: Size) {
        // With no draft there is nothing to commit, so returning early avoids recording an empty
        // checkpoint.
        if (state.value.shapeEditing.draft == null) return
        reduceAndCheckpoint { current ->
            DrawShapeStateReducer.commitDraft(
                state = current,
                screenOffset = screenOffset,
                containerSizePx = containerSizePx
            )
        }
    }

    override fun cancelDraft() {
        reduce(DrawShapeStateReducer::clearDraft)
    }

    override fun select(id: String) {
        reduce { current -> DrawShapeStateReducer.select(current, id) }
    }

    override fun clearSelection() {
        // Drops any open session without a checkpoint. A later end call then finds no matching
        // session and records nothing.
        resetSessions()
        reduce(DrawShapeStateReducer::clearSelection)
    }

    override fun beginMove() {
        // Refused when another session is open or no shape is active. In that case the moving flag
        // is not set.
        if (!beginSession(Session.MOVE)) return
        reduce { current -> DrawShapeStateReducer.setMoving(current, true) }
    }

    /**
     * Not gated on the session, so the reduction runs even without beginMove. Only the checkpoint
     * depends on the session.
     */
    override fun move(deltaPx: Offset, containerSizePx: Size, snapConfig: DrawSnapConfig) {
        reduce { current ->
            DrawShapeStateReducer.move(
                state = current,
                deltaPx = deltaPx,
                containerSizePx = containerSizePx,
                snapConfig = snapConfig
            )
        }
    }

    override fun endMove() {
        // The flag is cleared even if beginMove was refused. endSession then returns without a
        // checkpoint because no MOVE session is open.
        reduce { current -> DrawShapeStateReducer.setMoving(current, false) }
        endSession(Session.MOVE)
    }

    override fun beginResize() {
        if (!beginSession(Session.RESIZE)) return
        reduce { current -> DrawShapeStateReducer.setResizing(current, true) }
    }

    override fun resize(handle: DrawShapeHandle, deltaPx: Offset, containerSizePx: Size) {
        reduce { current ->
            DrawShapeStateReducer.resize(
                state = current,
                handle = handle,
                deltaPx = deltaPx,
                containerSizePx = containerSizePx
            )
        }
    }

    override fun endResize() {
        reduce { current -> DrawShapeStateReducer.setResizing(current, false) }
        endSession(Session.RESIZE)
    }

    override fun beginRotate() {
        if (!beginSession(Session.ROTATE)) return
        reduce { current -> DrawShapeStateReducer.setRotating(current, true) }
    }

    override fun rotate(degrees: Float) {
        reduce { current -> DrawShapeStateReducer.rotate(current, degrees) }
    }

    override fun endRotate() {
        reduce { current -> DrawShapeStateReducer.setRotating(current, false) }
        endSession(Session.ROTATE)
    }

    override fun beginCornerRadius() {
        if (!beginSession(Session.CORNER_RADIUS)) return
        reduce { current -> DrawShapeStateReducer.setAdjustingCornerRadius(current, true) }
    }

    override fun setCornerRadius(fraction: Float) {
        reduce { current -> DrawShapeStateReducer.setCornerRadius(current, fraction) }
    }

    override fun endCornerRadius() {
        reduce { current -> DrawShapeStateReducer.setAdjustingCornerRadius(current, false) }
        endSession(Session.CORNER_RADIUS)
    }

    override fun setKind(kind: DrawShapeKind) {
        // An equal result writes nothing. A change outside shapes is written without a checkpoint.
        reduceAndCheckpointIfShapesChanged { current ->
            DrawShapeStateReducer.setKind(current, kind)
        }
    }

    override fun setFillEnabled(enabled: Boolean) {
        reduceAndCheckpointIfShapesChanged { current ->
            DrawShapeStateReducer.setFillEnabled(current, enabled)
        }
    }

    override fun setFillColor(color: Color) {
        reduceAndCheckpointIfShapesChanged { current ->
            DrawShapeStateReducer.setFillColor(current, color)
        }
    }

    override fun setBorderColor(color: Color) {
        reduceAndCheckpointIfShapesChanged { current ->
            DrawShapeStateReducer.setBorderColor(current, color)
        }
    }

    override fun beginStyleChange() {
        // The result is ignored and no flag is set. The session only brackets setBorderWidth and
        // setOpacity, so one slider drag yields at most one checkpoint.
        beginSession(Session.STYLE)
    }

    override fun setBorderWidth(sliderValue: Int) {
        // No checkpoint here; endStyleChange records one if the drag changed the snapshot.
        reduce { current -> DrawShapeStateReducer.setBorderWidth(current, sliderValue) }
    }

    override fun setOpacity(sliderValue: Int) {
        reduce { current -> DrawShapeStateReducer.setOpacity(current, sliderValue) }
    }

    override fun endStyleChange() {
        endSession(Session.STYLE)
    }

    override fun delete(id: String) {
        // An unknown id leaves the state untouched and records no checkpoint.
        reduceExistingShape(id, DrawShapeStateReducer::delete)
    }

    override fun duplicate(id: String) {
        reduceExistingShape(id, DrawShapeStateReducer::duplicate)
    }

    override fun toggleVisibility(id: String) {
        reduceExistingShape(id, DrawShapeStateReducer::toggleVisibility)
    }

    override fun moveLayer(id: String, moveUp: Boolean) {
        reduceExistingShape(id) { current, targetId ->
            DrawShapeStateReducer.moveLayer(current, targetId, moveUp)
        }
    }

    override fun deleteActive() {
        // Does nothing when no shape is active. Otherwise it behaves like delete with that id,
        // including the existence check.
        state.value.shapeEditing.activeId?.let(::delete)
    }

    override fun duplicateActive() {
        state.value.shapeEditing.activeId?.let(::duplicate)
    }

    /**
     * Clears the session without comparing snapshots, so any change made during it gets no
     * checkpoint of its own.
     */
    override fun resetSessions() {
        activeSession = null
        sessionStartState = null
    }

    private fun beginSession(session: Session): Boolean {
        // Guards both concurrent gestures and gestures with no active shape. A false result tells
        // the caller to skip setting its flag.
        if (activeSession != null || state.value.shapeEditing.activeId == null) return false
        activeSession = session
        sessionStartState = snapshot()
        return true
    }

    // Records a history checkpoint only when the session actually changed the state.
    private fun endSession(session: Session) {
        // A mismatched end, for example endRotate during a MOVE session, returns early and leaves
        // the MOVE session open.
        if (activeSession != session) return
        val start = sessionStartState
        // Reset happens before the comparison, so the session closes whether or not a checkpoint
        // follows.
        resetSessions()
        // Example: a move session drags a shape right and then back to its start. Both snapshots
        // are equal, so no checkpoint is added.
        if (start != null && snapshot() != start) {
            onHistoryCheckpoint()
        }
    }

    /**
     * Snapshots exclude transient UI, so session comparisons depend only on the remaining state.
     */
    private fun snapshot(): DrawState = state.value.withoutTransientUi()

    private inline fun reduce(update: (DrawState) -> DrawState) {
        // MutableStateFlow skips emission when the new value equals the old one, so a no-op
        // reducer causes no update.
        state.value = update(state.value)
    }

    private inline fun reduceAndCheckpoint(update: (DrawState) -> DrawState) {
        reduce(update)
        // Checkpoints unconditionally, even when the reducer returned an equal state.
        onHistoryCheckpoint()
    }

    private inline fun reduceAndCheckpointIfShapesChanged(update: (DrawState) -> DrawState) {
        val before = state.value
        val after = update(before)
        // If the reducer returns an equal state, nothing is written and no checkpoint is made.
        if (after != before) {
            state.value = after
            // Only shape changes are history-worthy here. Changes confined to other fields are
            // written but not checkpointed.
            if (after.shapes != before.shapes) onHistoryCheckpoint()
        }
    }

    private inline fun reduceExistingShape(
        id: String,
        update: (DrawState, String) -> DrawState
    ) {
        // An id that matches no shape returns early. This prevents a checkpoint for a state that
        // could not change.
        if (state.value.shapes.none { it.id == id }) return
        reduceAndCheckpoint { current -> update(current, id) }
    }

    /**
     * Gesture kinds that can hold a session. endSession only closes the session whose kind matches
     * the one that began.
     */
    private enum class Session {
        MOVE,
        RESIZE,
        ROTATE,
        CORNER_RADIUS,
        STYLE
    }
}

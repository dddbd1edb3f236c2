/*
 * Tracks one drag of an item of type T across registered drop targets, in root coordinates.
 * startDrag captures the item, pointer and source policy. dragBy and refreshAfterScroll then
 * re-pick which available target lies under the pointer, while the register, update and unregister
 * calls keep the target map current, even mid-drag. finish turns the gesture into a
 * DragFinishResult and clears the drag, and cancel clears it with no result. The public fields are
 * Compose snapshot state, so readers recompose when they change.
 */
package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

class ItemsDragDropCoordinator<T> {
    /**
     * Represents a potential target for a file/item drop.
     */
    private class DropTarget<T>(
        var bounds: Rect,
        var canAccept: (ActiveItemDrag<T>) -> Boolean,
        var onDrop: (ActiveItemDrag<T>) -> Unit,
    )

    /**
     * Keyed by target id. Its insertion order breaks ties in updateActiveDropTarget, and
     * re-registering an existing id updates it in place, so it keeps its original position.
     */
    private val dropTargets = mutableMapOf<String, DropTarget<T>>()
    /**
     * Sum of every delta since startDrag, including initialDragAmount. It only serves to tell a
     * real drag from a long press.
     */
    private var totalDrag = Offset.Zero
    /**
     * Deltas (0.6, 0) and (0.6, 0) sum to a distance of 1.2, which is above 1, so this returns
     * true.
     */
    fun hasUserMoved(): Boolean =
        totalDrag.getDistance() > DRAG_MOVEMENT_EPSILON

    /**
     * Non-null only between a startDrag whose policy enables drag-and-drop and the next finish or
     * cancel.
     */
    var activeDrag by mutableStateOf<ActiveItemDrag<T>?>(null)
        private set

    var pointerInRoot by mutableStateOf(Offset.Zero)
        private set

    var activeDropTargetId by mutableStateOf<String?>(null)
        private set

    var availableDropTargetIds by mutableStateOf<Set<String>>(emptySet())
        private set

    /**
     * Bumped on start, on each dragBy or refreshAfterScroll, and on clear, but not by target
     * registration.
     */
    var dragRevision by mutableLongStateOf(0)
        private set

    fun startDrag(
        item: T,
        sourceGridId: String,
        sourcePolicy: GridDragPolicy,
        pointerInRoot: Offset,
        touchOffset: Offset,
        itemSize: IntSize,
        initialDragAmount: Offset = Offset.Zero,
    ) {
        // A disabled policy ignores the gesture and leaves any earlier drag state as it was.
        if (!sourcePolicy.enableDragAndDrop) return
        totalDrag = initialDragAmount
        this.pointerInRoot = pointerInRoot
        activeDrag = ActiveItemDrag(
            item = item,
            sourceGridId = sourceGridId,
            sourcePolicy = sourcePolicy,
            touchOffset = touchOffset,
            itemSize = itemSize,
        )
        // Availability must be computed first, because updateActiveDropTarget only considers ids
        // in availableDropTargetIds.
        recalculateAvailableTargets()
        updateActiveDropTarget()
        dragRevision++
    }

    fun dragBy(delta: Offset) {
        if (activeDrag == null) return

        totalDrag += delta
        pointerInRoot += delta

        updateActiveDropTarget()
        dragRevision++
    }

    /**
     * The pointer has not moved, but target bounds may have changed, so the hovered target is
     * picked again.
     */
    fun refreshAfterScroll() {
        if (activeDrag == null) return
        updateActiveDropTarget()
        dragRevision++
    }


    fun registerDropTarget(
        id: String,
        bounds: Rect,
        canAccept: (ActiveItemDrag<T>) -> Boolean,
        onDrop: (ActiveItemDrag<T>) -> Unit,
    ) {
        val existing = dropTargets[id]
        if (existing == null) {
            dropTargets[id] = DropTarget(
                bounds = bounds,
                canAccept = canAccept,
                onDrop = onDrop,
            )
        } else {
            existing.bounds = bounds
            existing.canAccept = canAccept
            existing.onDrop = onDrop
        }
        // A target registered mid-drag must pass canAccept and may already be under the pointer.
        if (activeDrag != null) {
            recalculateAvailableTargets()
            updateActiveDropTarget()
        }
    }

    fun updateDropTargetBounds(
        id: String,
        bounds: Rect,
    ) {
        // Unknown ids are ignored. Availability stays as it was, and only the hovered target is
        // re-picked.
        dropTargets[id]?.bounds = bounds
        if (activeDrag != null) {
            updateActiveDropTarget()
        }
    }


    fun unregisterDropTarget(
        id: String,
    ) {
        dropTargets.remove(id)
        // Drops the id from both sets without re-running canAccept on the other targets.
        availableDropTargetIds -= id
        if (activeDropTargetId == id) {
            activeDropTargetId = null
        }
    }

    fun isTargetAvailable(
        targetId: String,
    ): Boolean {
        return availableDropTargetIds.contains(targetId)
    }

    fun isOverTarget(
        targetId: String,
    ): Boolean {
        return activeDropTargetId == targetId
    }

    /**
     * With no drag the result is Cancelled, and with movement of 1 or less it is LongPress. An
     * accepting hovered target gets onDrop and ExternalDrop. Otherwise the result is InternalDrop
     * if the pointer ended inside the source, else Cancelled.
     */
    fun finish(
        pointerInsideSource: Boolean,
    ): DragFinishResult {
        val drag = activeDrag ?: return DragFinishResult.Cancelled
        if (!hasUserMoved()) {
            clear()
            return DragFinishResult.LongPress
        }
        val targetId = activeDropTargetId
        if (drag.sourcePolicy.enableDragToMove &&
            targetId != null &&
            targetId in availableDropTargetIds
        ) {
            val target = dropTargets[targetId]
            // canAccept is asked again at release, since registerDropTarget may have replaced the
            // lambda after availability was computed.
            if (target != null && target.canAccept(drag)) {
                target.onDrop(drag)
                clear()
                return DragFinishResult.ExternalDrop(targetId)
            }
        }

        val result = if (pointerInsideSource) {
            DragFinishResult.InternalDrop
        } else {
            DragFinishResult.Cancelled
        }

        clear()
        return result
    }

    fun cancel() {
        clear()
    }

    private fun recalculateAvailableTargets() {
        val drag = activeDrag

        if (drag == null) {
            availableDropTargetIds = emptySet()
            return
        }

        // Sources that may not move items to other targets see no available targets.
        if (!drag.sourcePolicy.enableDragToMove) {
            availableDropTargetIds = emptySet()
            return
        }

        // canAccept runs once per target at start or registration, not on every move.
        availableDropTargetIds = dropTargets
            .filterValues { target -> target.canAccept(drag) }
            .keys
            .toSet()
    }

    private fun updateActiveDropTarget() {
        val drag = activeDrag

        if (drag == null) {
            activeDropTargetId = null
            return
        }

        if (!drag.sourcePolicy.enableDragToMove) {
            activeDropTargetId = null
            return
        }

        // The most recently registered target under the pointer wins.
        activeDropTargetId = dropTargets
            .asSequence()
            .filter { it.key in availableDropTargetIds }
            .filter { it.value.bounds.contains(pointerInRoot) }
            .lastOrNull()
            ?.key
    }

    /**
     * pointerInRoot keeps its last value until the next startDrag.
     */
    private fun clear() {
        activeDrag = null
        activeDropTargetId = null
        availableDropTargetIds = emptySet()
        totalDrag = Offset.Zero
        dragRevision++
    }

    private companion object {
        const val DRAG_MOVEMENT_EPSILON = 1f
    }
}

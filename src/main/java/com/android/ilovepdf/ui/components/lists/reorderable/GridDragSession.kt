package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize

/**
 * Mutable pointer/session state for one grid drag gesture.
 */
internal class GridDragSession<T> {
    var originalOrder: List<String> = emptyList()
    /**
     * Null means no target has been recorded in this gesture.
     */
    var lastTargetId: String? = null

    var pendingItem: T? = null
    var pendingPointerStartInRoot: Offset = Offset.Zero
    var pendingTouchOffset: Offset = Offset.Zero
    var pendingItemSize: IntSize = IntSize.Zero
    var pendingItemBounds: Rect = Rect.Zero
    var pendingDragAmount: Offset = Offset.Zero

    var dragActivated: Boolean = false
    var longPressDispatched: Boolean = false

    /** Set once a swap happened during this drag. */
    var hasChanges: Boolean = false
    var isCancelled: Boolean = false
    /** The item the drag started from; null until a drag starts. */
    var lastValidDropItemId: String? = null

    /**
     * Puts every field back to its initial value so the next gesture inherits nothing. A field
     * added to this class must also be reset here.
     */
    fun reset() {
        originalOrder = emptyList()
        lastTargetId = null
        pendingItem = null
        pendingPointerStartInRoot = Offset.Zero
        pendingTouchOffset = Offset.Zero
        pendingItemSize = IntSize.Zero
        pendingItemBounds = Rect.Zero
        pendingDragAmount = Offset.Zero
        dragActivated = false
        longPressDispatched = false
        hasChanges = false
        isCancelled = false
        lastValidDropItemId = null
    }
}

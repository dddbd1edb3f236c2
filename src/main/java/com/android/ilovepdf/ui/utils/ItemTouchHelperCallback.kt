/*
 * Connects an ItemTouchHelper to a DraggableAdapter: each drag step passes the source and target
 * adapter positions to onItemMove, and its result tells the helper whether the move happened.
 * Holders that implement TouchableViewHolder are told when they are selected for a drag and when
 * they are cleared.
 */
package com.android.ilovepdf.ui.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Reorders the rows of a DraggableAdapter by dragging in any direction; swiping does nothing. A
 * long press starts the drag only when isDragEnabled, otherwise the screen starts it itself.
 */
class ItemTouchHelperCallback(
    private val adapter: DraggableAdapter,
    private val isDragEnabled: Boolean = false
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = isDragEnabled

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
            ItemTouchHelper.START or ItemTouchHelper.END
        // Swipe flags are zero, matching isItemViewSwipeEnabled, so no swipe movement is allowed.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The idle state is skipped here; the end of a drag reaches the holder through clearView
        // instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as? TouchableViewHolder)?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? TouchableViewHolder)?.onItemClear()
    }
}

/*
 * Callback contract from list rows to their host. Every method has an empty default, so a listener
 * overrides only the events it needs; onDragItem passes the raw ViewHolder instead of an item.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface ItemListener<T> {
    fun onItemClickListener(item: T) {}

    fun onItemClickListenerWithTransition(item: T, view: View) {}

    fun onItemLongClickListener(item: T) {}

    fun onItemMoreClick(item: T) {}

    fun onItemSelected(item: T) {}

    fun onItemDeselected(item: T) {}

    fun onCheck(item: T) {}

    fun onUncheck(item: T) {}

    fun onDragItem(item: RecyclerView.ViewHolder) {}

    fun onDragFinished() {}

    fun onRotateItem(item: T) {}
}

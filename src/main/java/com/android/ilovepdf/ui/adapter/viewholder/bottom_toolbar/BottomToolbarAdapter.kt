package com.android.ilovepdf.ui.adapter.viewholder.bottom_toolbar

import android.view.MenuItem
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One button per menu item of the bottom toolbar; a tap hands the item to clickAction.
 */
class BottomToolbarAdapter(private val clickAction: (MenuItem) -> Unit) :
    RecyclerView.Adapter<BottomToolbarItemViewHolder>() {

    private val items = mutableListOf<MenuItem>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomToolbarItemViewHolder =
        BottomToolbarItemViewHolder.getViewHolder(parent, clickAction)

    override fun onBindViewHolder(holder: BottomToolbarItemViewHolder, position: Int) {
        holder.bindItem(items[position])
    }

    fun setupItems(newItems: List<MenuItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}

/*
 * Drives a sidebar menu: setupItems loads the entries and selectItem marks one as selected. Both
 * end with a full redraw, so every row reflects the current selected flag.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.SidebarItemViewHolder
import com.android.ilovepdf.ui.model.SideBarItemModel

class SidebarAdapter(private val listener: ItemListener<SideBarItemModel>): RecyclerView.Adapter<BaseViewHolder<SideBarItemModel>>() {

    private val items = mutableListOf<SideBarItemModel>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SideBarItemModel> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_side_bar, parent, false)
        return SidebarItemViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SideBarItemModel>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setupItems(newItems: List<SideBarItemModel>) {
        this.items.clear()
        this.items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Changes the items in place, making selected true exactly where id matches. With ids 1, 2 and
     * 3 and id 2, only the second is selected. An unknown id clears every selection, and duplicate
     * ids are all selected.
     */
    fun selectItem(id: Int) {
        this.items.forEach { item ->
            item.selected = item.id == id
        }
        notifyDataSetChanged()
    }
}

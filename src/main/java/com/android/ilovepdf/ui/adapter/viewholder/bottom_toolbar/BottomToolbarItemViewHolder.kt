/*
 * Binds one menu item to a bottom toolbar button, showing its icon and title and sending taps back
 * through clickAction with that item.
 */
package com.android.ilovepdf.ui.adapter.viewholder.bottom_toolbar

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemBottomToolbarBinding
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

/**
 * View holder для кнопки в боттом тулбаре
 * */

class BottomToolbarItemViewHolder(itemView: View, private val clickAction: (MenuItem) -> Unit) :
    BaseViewHolder<MenuItem>(itemView) {

    private val binding = ItemBottomToolbarBinding.bind(itemView)

    override fun bindItem(item: MenuItem) {
        binding.icon.setImageDrawable(item.icon)
        binding.text.setText(item.title)

        // The listener is replaced on each bind, so a recycled holder reports the item it
        // currently shows.
        itemView.setOnClickListener { clickAction.invoke(item) }
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            clickAction: (MenuItem) -> Unit
        ): BottomToolbarItemViewHolder {

            // Инфалим базовую вью
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
            // only so the layout params resolve.
            val view: View = inflater.inflate(R.layout.item_bottom_toolbar, parent, false)
            return BottomToolbarItemViewHolder(view, clickAction)
        }
    }
}

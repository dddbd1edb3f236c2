/*
 * Draws one sidebar entry with a leading icon, a label, a selected state and an optional
 * new-feature badge, and passes taps to the item listener.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View

import androidx.core.content.ContextCompat

import com.android.ilovepdf.databinding.ItemSideBarBinding
import com.android.ilovepdf.ui.model.SideBarItemModel

class SidebarItemViewHolder(itemView: View, private val itemListener: ItemListener<SideBarItemModel>) : BaseViewHolder<SideBarItemModel>(itemView) {

    private val binding = ItemSideBarBinding.bind(itemView)

    override fun bindItem(item: SideBarItemModel) {
        binding.text.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(itemView.context, item.icon), null, null, null
        )
        binding.text.text = itemView.context.getText(item.text)
        // selected must be non-null here, because !! throws otherwise.
        binding.itemContainer.isSelected = item.selected!!
        itemView.setOnClickListener {
            // The row is marked selected locally before the listener is told, without waiting for
            // a rebind.
            binding.itemContainer.isSelected = true
            itemListener.onItemClickListener(item)
        }
        // A null newFeature hides the badge, the same as false.
        binding.newBadge.visibility = if (item.newFeature == true) View.VISIBLE else View.GONE
    }
}

/*
 * Renders one section tab and reports taps through onTabSelected. A full bind redraws the title
 * and selected state and installs the click listener. A payload bind only replaces the held item,
 * and redraws only when the Bundle carries SELECTED_CHANGED set to true, keeping the listener
 * already installed.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemSectionTabBinding
import com.android.ilovepdf.ui.model.SectionTabUIModel

class SectionTabViewHolder(
    itemView: View,
    private val onTabSelected: (SectionTabUIModel) -> Unit
) : BaseViewHolder<SectionTabUIModel>(itemView) {

    private lateinit var binding: ItemSectionTabBinding
    /**
     * The click listener reads this at tap time, so a payload rebind that replaces it changes
     * which model the existing listener reports.
     */
    private lateinit var currentItem: SectionTabUIModel

    init {
        binding = ItemSectionTabBinding.bind(itemView)
    }

    companion object {
        fun getViewHolder(parent: ViewGroup, onTabSelected: (SectionTabUIModel) -> Unit): SectionTabViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_section_tab, parent, false)

            return SectionTabViewHolder(itemView, onTabSelected)
        }
    }

    override fun bindItem(item: SectionTabUIModel) {
        currentItem = item
        setupItem()
        itemView.setOnClickListener {
            onTabSelected(currentItem)
        }
    }

    override fun bindItemWithPayload(item: SectionTabUIModel, payload: Bundle) {
        currentItem = item
        if (payload.getBoolean("SELECTED_CHANGED",false)) {
            setupItem()
        }
    }

    private fun setupItem() {
        binding.title.text = currentItem.title
        // A null selected flag renders as unselected.
        binding.title.isSelected = currentItem.selected ?: false
    }
}

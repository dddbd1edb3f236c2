/*
 * Shows a section header whose title and badge each appear only when their string resource id is
 * set.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View

import com.android.ilovepdf.databinding.ItemSectionTitleBinding
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle

class SectionTitleViewHolder(itemView: View) : BaseViewHolder<Listable>(itemView) {

    private lateinit var binding: ItemSectionTitleBinding

    init {
        binding = ItemSectionTitleBinding.bind(itemView)
    }

    override fun bindItem(item: Listable) {
        item as SectionTitle

        // With no titleRes the title is set to GONE, so it takes no space in the layout.
        item.titleRes?.let {
            binding.title.text = itemView.context.getText(it)
            binding.title.visibility = View.VISIBLE
        } ?: run {
            binding.title.visibility = View.GONE
        }
        binding.badge.visibility = if (item.badgeTextRes != null) View.VISIBLE else View.GONE
        // Text is loaded only when the badge is shown, so a hidden badge keeps whatever text it
        // had before.
        if (item.badgeTextRes != null)
            binding.badge.text = itemView.context.getText(item.badgeTextRes)
    }
}

/*
 * Shows one folder color choice by painting the row's color view with the model's color resource.
 * Clicking the row passes that model to the item listener.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.android.ilovepdf.databinding.ItemFolderColorBinding
import com.android.ilovepdf.presentation.models.FolderColorModel

class ColorSelectorViewHolder(itemView: View, private val itemListener: ItemListener<FolderColorModel>) :
    BaseViewHolder<FolderColorModel>(itemView) {

    private val binding = ItemFolderColorBinding.bind(itemView)

    override fun bindItem(item: FolderColorModel) {
        // Passing null as the theme resolves the color resource without applying any theme
        // attributes.
        binding.color.setBackgroundColor(
            ResourcesCompat.getColor(itemView.context.resources, item.colorRes, null)
        )
        itemView.setOnClickListener { itemListener.onItemClickListener(item) }
    }
}

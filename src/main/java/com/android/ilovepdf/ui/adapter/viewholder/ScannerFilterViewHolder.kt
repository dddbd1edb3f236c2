/*
 * Renders one scanner filter option as a preview bitmap with its title, shows a marker when the
 * option is selected, and reports taps on the image container to the listener.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import com.android.ilovepdf.databinding.ItemFilterBinding
import com.android.ilovepdf.ui.model.FilterModel

class ScannerFilterViewHolder(
    itemView: View,
    private val listener: ItemListener<FilterModel>
) : BaseViewHolder<FilterModel>(itemView) {

    private val binding = ItemFilterBinding.bind(itemView)

    override fun bindItem(item: FilterModel) {
        binding.filterName.text = itemView.context.resources.getText(item.titleRes)
        setupImage(item)
        binding.imageContainer.setOnClickListener { listener.onItemClickListener(item) }
        // selected must be non-null, because the !! throws here otherwise.
        setupSelected(item.selected!!)
    }

    private fun setupImage(item: FilterModel) {
        binding.image.setImageBitmap(item.bitmap)
    }

    private fun setupSelected(isSelected: Boolean) {
        // Set on every bind so a recycled holder drops its earlier state; with GONE, the marker
        // takes no layout space when unselected.
        binding.selected.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

}

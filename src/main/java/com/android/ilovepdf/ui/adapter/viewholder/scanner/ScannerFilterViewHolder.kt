/*
 * Binds one FilterModel into a filter thumbnail row: a full bind loads the bitmap with Glide,
 * toggles the selected mark, sets the title and wires the row click, while a payload bind only
 * redraws the selected mark. Both paths store the item in currentItem first, because every setup
 * method and the click handler read it from there.
 */
package com.android.ilovepdf.ui.adapter.viewholder.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemFilterBinding
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.FilterModel
import com.bumptech.glide.Glide

class ScannerFilterViewHolder(itemView: View, private val listener: ItemListener<FilterModel>) :
    BaseViewHolder<FilterModel>(itemView) {
    private lateinit var currentItem: FilterModel

    private val binding = ItemFilterBinding.bind(itemView)

    override fun bindItem(item: FilterModel) {
        // Must be set before the setup calls, since reading the lateinit field earlier throws.
        currentItem = item
        setupBitmap()
        setupSelected()
        setupName()

        // The handler reads currentItem at click time, so after a payload-only rebind it still
        // reports the newest item.
        itemView.setOnClickListener {
            listener.onItemClickListener(currentItem)
        }
    }

    override fun bindItemWithPayload(item: FilterModel, payload: Bundle) {
        currentItem = item

        // Any other payload key is ignored and leaves the row unchanged.
        if (payload.containsKey("SELECTED_CHANGED")) {
            setupSelected()
        }
    }

    private fun setupBitmap() {
        Glide
            .with(binding.image)
            .load(currentItem.bitmap)
            .into(binding.image)
    }

    private fun setupName() {
        binding.filterName.text = itemView.context.getString(currentItem.titleRes)
    }

    private fun setupSelected() {
        binding.selected.visibility = if (currentItem.selected == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            itemListener: ItemListener<FilterModel>
        ): ScannerFilterViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_filter, parent, false)
            return ScannerFilterViewHolder(view, itemListener)
        }
    }
}

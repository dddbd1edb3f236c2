/*
 * Shows one OCR language as a titled checkbox row and reports clicks through the onItemClick
 * lambda. bindItem sets the title, check and enabled state and wires both click targets, while
 * bindItemWithPayload refreshes only the parts flagged in a Bundle. Both store the item in
 * currentItem, which the click listeners and enabledDisabledItem read, so a click reports the most
 * recently bound item.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.LanguageItemBinding
import com.android.ilovepdf.ui.model.OCRPDFLanguageUIModel

class OCRPDFLanguageViewHolder(
    itemView: View,
    private val onItemClick: (OCRPDFLanguageUIModel) -> Unit
) :
    BaseViewHolder<OCRPDFLanguageUIModel>(itemView) {

    private val binding: LanguageItemBinding = LanguageItemBinding.bind(itemView)
    private lateinit var currentItem: OCRPDFLanguageUIModel

    override fun bindItem(item: OCRPDFLanguageUIModel) {
        currentItem = item
        binding.include.title.text = itemView.context.getString(item.languageRes)
        // selected is nullable, and a null value throws here.
        binding.include.check.isChecked = currentItem.selected!!
        enabledDisabledItem()
        binding.root.setOnClickListener {
            onItemClick.invoke(currentItem)
        }
        binding.include.check.setOnClickListener {
            onItemClick.invoke(currentItem)
        }
    }

    override fun bindItemWithPayload(item: OCRPDFLanguageUIModel, payload: Bundle) {
        currentItem = item
        // Both flags default to false, so a Bundle with neither key changes nothing but
        // currentItem.
        if (payload.getBoolean("SELECTED_CHANGED", false)) {
            binding.include.check.isChecked = item.selected!!
        }
        if (payload.getBoolean("ENABLED_CHANGED", false)) {
            enabledDisabledItem()
        }
    }

    private fun enabledDisabledItem() {
        binding.root.isEnabled = currentItem.isEnabled
        // Each child of the container is set as well, because setting the root alone leaves the
        // children's own enabled state untouched.
        for (i in 0 until binding.include.container.childCount) {
            val child = binding.include.container.getChildAt(i)
            child.isEnabled = currentItem.isEnabled
        }
    }

    companion object {
        fun getViewHolder(parent: ViewGroup, onLanguageClick: (OCRPDFLanguageUIModel) -> Unit): OCRPDFLanguageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.language_item, parent, false)
            return OCRPDFLanguageViewHolder(view, onLanguageClick)
        }
    }
}

/*
 * Shows a HelperText row: its text resource becomes the label and its icon resource is drawn at
 * the start side of the text.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import com.android.ilovepdf.databinding.ItemConfigHelperBinding
import com.android.ilovepdf.ui.model.ComplexListItem
import com.android.ilovepdf.ui.model.HelperText

class ConfigHelperViewHolder(itemView: View) : BaseViewHolder<ComplexListItem>(itemView) {
    private val binding = ItemConfigHelperBinding.bind(itemView)
    override fun bindItem(item: ComplexListItem) {
        // Throws ClassCastException if the adapter sends any other ComplexListItem to this holder.
        val helper = item as HelperText
        binding.helper.text = itemView.context.getText(helper.textResource)
        // The zeros leave the top, end and bottom drawable slots empty.
        binding.helper.setCompoundDrawablesRelativeWithIntrinsicBounds(helper.iconResource, 0, 0, 0)
    }
}

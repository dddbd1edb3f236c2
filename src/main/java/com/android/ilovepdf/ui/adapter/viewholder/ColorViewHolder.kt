/*
 * Shows a color swatch with a check mark for a ColorModel. A full bind paints the swatch and sets
 * the click handler. A payload bind only refreshes the check mark from the stored item.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.android.ilovepdf.databinding.ItemColorBinding
import com.android.ilovepdf.ui.model.ColorModel

class ColorViewHolder(itemView: View, private val itemListener: ItemListener<ColorModel>) :
    BaseViewHolder<ColorModel>(itemView) {

    private val binding = ItemColorBinding.bind(itemView)
    /**
     * Holds the latest bound model so that setupCheck reads the current selection, whichever of
     * the two bind paths ran last.
     */
    private lateinit var currentItem: ColorModel

    override fun bindItem(item: ColorModel) {
        this.currentItem = item

        // Color.parseColor throws IllegalArgumentException if the code string cannot be parsed.
        binding.color.setBackgroundColor(Color.parseColor(item.code))
        itemView.setOnClickListener { itemListener.onItemClickListener(item) }
        setupCheck()
    }

    override fun bindItemWithPayload(item: ColorModel, payload: Bundle) {
        currentItem = item
        for (key in payload.keySet()) {
            // Only the "SELECTED" key triggers a refresh, and other keys are ignored. The swatch
            // color and the click listener keep the values from the last full bind.
            if (key == "SELECTED") setupCheck()
        }
    }

    private fun setupCheck() {
        // The selected flag must be non-null by bind time, or the `!!` throws
        // NullPointerException.
        if (currentItem.selected!!) {
            binding.selected.visibility = View.VISIBLE
        } else {
            binding.selected.visibility = View.GONE
        }
    }
}

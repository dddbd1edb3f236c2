/*
 * Binds a titled radio-button row whose check state comes from ChoiceItem.selected. The button
 * reports onCheck when it becomes checked, and a tap anywhere on the row toggles it.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.View

import com.android.ilovepdf.databinding.IncludeSimpleItemWithRadioButtonBinding
import com.android.ilovepdf.ui.model.ChoiceItem

class SimpleChoiceViewHolder(
    itemView: View,
    private val itemListener: ItemListener<ChoiceItem>
) : BaseViewHolder<ChoiceItem>(itemView) {
    private lateinit var binding: IncludeSimpleItemWithRadioButtonBinding
    private lateinit var currentItem: ChoiceItem

    init {
        binding = IncludeSimpleItemWithRadioButtonBinding.bind(itemView)
    }

    override fun bindItem(item: ChoiceItem) {
        currentItem = item
        binding.title.setText(item.title)
        // The listener is detached first, so setting the recycled button's state from the model
        // does not report onCheck for a change the user never made.
        binding.check.setOnCheckedChangeListener(null)
        binding.check.isChecked = item.selected!!
        // Skips the check animation, so a recycled row shows its new state at once.
        binding.check.jumpDrawablesToCurrentState()
        setupCheckListener()
        itemView.setOnClickListener { binding.check.isChecked = !binding.check.isChecked }
    }

    private fun setupCheckListener() {
        // Only changes to checked reach the listener, and unchecking is not reported.
        binding.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) itemListener.onCheck(currentItem)
        }
    }

    override fun bindItemWithPayload(item: ChoiceItem, payload: Bundle) {
        currentItem = item
        // Only the SELECTED key is acted on. The check listener stays attached here, so a payload
        // that turns the button on also reports onCheck.
        payload.keySet().forEach {
            when (it) {
                "SELECTED" -> setupCheck()
            }
        }
    }

    private fun setupCheck() {
        binding.check.isChecked = currentItem.selected!!
    }
}

/*
 * Shows one step of a StepsView as a single background: the completed drawable when the step is
 * enabled, the uncompleted one otherwise.
 */
package com.android.ilovepdf.ui.views

import android.view.View
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.StepItemBinding
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

class StepViewHolder(
    itemView: View
) : BaseViewHolder<StepsView.Step>(itemView) {

    private val binding = StepItemBinding.bind(itemView)
    private lateinit var currentItem: StepsView.Step

    override fun bindItem(item: StepsView.Step) {
        currentItem = item

        // enabled is forced non-null here, so a Step whose flag is null throws when bound.
        if (item.enabled!!) {
            binding.step.background =
                ContextCompat.getDrawable(itemView.context, R.drawable.step_completed)
        } else {
            binding.step.background =
                ContextCompat.getDrawable(itemView.context, R.drawable.step_uncompleted)
        }
    }

}

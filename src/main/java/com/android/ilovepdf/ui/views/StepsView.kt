/*
 * Shows a horizontal row of step markers, one per step. setupSteps builds the list of enabled
 * flags and hands it to the nested adapter, which inflates one step_item per entry and lets
 * StepViewHolder pick each background.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

class StepsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private val stepAdapter = StepAdapter()

    init {
        adapter = stepAdapter
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setupSteps(total: Int, consumed: Int) {

        // The first (total - consumed) steps are shown as enabled
        val steps = mutableListOf<Step>().also {
            // With total 5 and consumed 2, remainingSteps is 3, so steps 1 to 3 are enabled and 4
            // and 5 are not; if consumed exceeds total none are enabled, and a total of zero or
            // less gives an empty row.
            val remainingSteps = total - consumed
            for (i in 0 until total) {
                it.add(Step(i + 1 <= remainingSteps))
            }
        }

        stepAdapter.setItems(steps)
    }

    class StepAdapter() : RecyclerView.Adapter<BaseViewHolder<Step>>() {

        private val items = mutableListOf<Step>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<Step> {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.step_item, parent, false)
            return StepViewHolder(view)
        }

        override fun onBindViewHolder(holder: BaseViewHolder<Step>, position: Int) {
            holder.bindItem(items[position])
        }

        override fun getItemCount(): Int = items.size

        /**
         * Replaces the whole list and rebinds every row, so each call shows only the latest steps.
         */
        fun setItems(steps: List<Step>) {
            this.items.clear()
            this.items.addAll(steps)
            notifyDataSetChanged()
        }
    }

    data class Step(
        var enabled: Boolean? = false
    )
}

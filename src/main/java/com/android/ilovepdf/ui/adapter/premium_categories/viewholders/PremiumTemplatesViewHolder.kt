/*
 * Shows a horizontal carousel of four fixed template previews that scrolls itself while on screen.
 * Binding ignores the item and reinstalls the layout manager and adapter with the same static list
 * each time. Attaching to the window starts a main-thread coroutine that nudges the list sideways,
 * and detaching cancels it.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumCategoryTemplatesBinding
import com.android.ilovepdf.ui.adapter.premium_categories.PremiumCategoryTemplateAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.utils.CarouselItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PremiumTemplatesViewHolder(itemView: View) : BaseViewHolder<PremiumCategory>(itemView) {

    private val binding = PremiumCategoryTemplatesBinding.bind(itemView)

    private val adapter: PremiumCategoryTemplateAdapter by lazy { PremiumCategoryTemplateAdapter() }

    /**
     * Half of the recent-file margin in pixels, e.g. a 16 px dimension yields 8.
     */
    private val itemMargin: Int by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.recent_file_margin) / 2 }
    private val itemDecoration: CarouselItemDecoration by lazy { CarouselItemDecoration(itemMargin) }

    override fun bindItem(item: PremiumCategory) {
        setupRecyclers()
    }

    private fun setupRecyclers() = binding.recycler.apply {
        layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        adapter = this@PremiumTemplatesViewHolder.adapter
        this@PremiumTemplatesViewHolder.adapter.setupItems(templateList)
    }

    /**
     * Width and height are handed to the adapter with each raw resource; the weekly planner is
     * about twice as wide as the others at the same height.
     */
    data class TemplateModel(val name: String, @RawRes val resId: Int, val width: Int, val height: Int)

    companion object {
        private val templateList = listOf(
            TemplateModel("Letter", R.raw.premium_category_template_letter, 354, 500),
            TemplateModel("Invoice", R.raw.premium_category_template_invoice, 352, 500),
            TemplateModel("Monthly planner", R.raw.premium_category_template_monthly_planner, 353, 500),
            TemplateModel("Weekly planner", R.raw.premium_category_template_weekly_planner, 709, 500),
        )

        fun getViewHolder(parent: ViewGroup): PremiumTemplatesViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.premium_category_templates, parent, false)
            return PremiumTemplatesViewHolder(view)
        }
    }

    private var autoScrollJob: Job? = null

    private fun autoScrollSmoothly() {
        // Cancels any earlier loop first, so repeated attaches never leave two loops scrolling at
        // once.
        autoScrollJob?.cancel()
        // The Main dispatcher is required because scrollBy touches the view.
        autoScrollJob = CoroutineScope(Dispatchers.Main).launch {
            val delayMs = 20L
            // 1 px every 20 ms is about 50 px per second.
            val step = 1

            delay(delayMs)

            // Runs until cancelled; delay is the cancellation point that ends the loop.
            while (true) {
                binding.recycler.scrollBy(step, 0)
                delay(delayMs)
            }
        }
    }



    override fun onViewAttachedToWindow() {
        autoScrollSmoothly()
    }

    override fun onViewDetachedFromWindow() {
        // Stops the loop when the row leaves the screen; the next attach launches a fresh one.
        autoScrollJob?.cancel()
    }

}

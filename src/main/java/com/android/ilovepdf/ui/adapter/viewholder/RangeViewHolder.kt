/*
 * Binds one page range row: a numbered title, "from" and "to" page fields, and a delete button.
 * Each of these reports the current RangeModel through RangeAdapter.RangeItemListener. bindItem
 * sets up everything, while bindItemWithPayload refreshes only the parts named by the payload's
 * keys. Every click listener reads currentRange when clicked, so it uses the most recently bound
 * model.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.View
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemRangeBinding
import com.android.ilovepdf.ui.adapter.RangeAdapter
import com.android.ilovepdf.ui.model.RangeModel

class RangeViewHolder(itemView: View, private val itemCallback: RangeAdapter.RangeItemListener) :
    BaseViewHolder<RangeModel>(itemView) {

    /**
     * Reassigned on every bind, both full and partial. Listeners set in earlier binds therefore
     * report the latest range.
     */
    private lateinit var currentRange: RangeModel

    private val binding = ItemRangeBinding.bind(itemView)

    override fun bindItem(item: RangeModel) {
        currentRange = item
        setupRangeTitle()
        setupFromPage()
        setupToPage()
        setupDelete()
    }

    private fun setupRangeTitle() {
        val resources = itemView.context.resources
        // indexForTitle fills the range_title format argument. For example, 2 gives that string's
        // text for the second range.
        binding.includeRangeTitle.title.text = resources.getString(R.string.range_title, currentRange.indexForTitle)
    }

    private fun setupFromPage() {
        binding.includeFrom.title.text = itemView.context.resources.getString(R.string.from_page_number)
        binding.includeFrom.subtitle.text = currentRange.from.toString()
        binding.includeFrom.container.setOnClickListener { itemCallback.onFromPageClick(currentRange) }
    }

    private fun setupToPage() {
        binding.includeTo.title.text = itemView.context.resources.getString(R.string.to_page_number)
        binding.includeTo.subtitle.text = currentRange.to.toString()
        binding.includeTo.container.setOnClickListener { itemCallback.onToPageClick(currentRange) }
    }

    private fun setupDelete() {
        binding.delete.setOnClickListener { itemCallback.onDeleteRange(currentRange) }
    }

    /**
     * currentRange is updated before the refresh, so the delete listener set in bindItem also
     * reports the new item. Keys other than FROM_PAGE, TO_PAGE and TITLE are ignored, and an empty
     * payload changes only currentRange.
     */
    override fun bindItemWithPayload(item: RangeModel, payload: Bundle) {
        currentRange = item
        payload.keySet().forEach {
            when (it) {
                "FROM_PAGE" -> setupFromPage()
                "TO_PAGE" -> setupToPage()
                "TITLE" -> setupRangeTitle()
            }
        }
    }
}

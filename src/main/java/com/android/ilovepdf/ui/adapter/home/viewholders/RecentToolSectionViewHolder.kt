/*
 * A view holder that shows recently used tools as one horizontal list. bindItem stores the section
 * model, sets up the recycler, and passes the model's list, cast to Tools, to RecentToolAdapter,
 * which sends tool clicks straight to onRecentToolSelected. Partial rebinds through
 * bindItemWithPayload refresh the tools only when the "LIST_CHANGED" flag is set.
 */
package com.android.ilovepdf.ui.adapter.home.viewholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.LandingRecentToolSectionBinding
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.home.RecentToolAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.utils.CarouselItemDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.StartPaddingDecoration

class RecentToolSectionViewHolder(
    itemView: View,
    private val onRecentToolSelected: (Tools) -> Unit
) : BaseViewHolder<SectionUIModel>(itemView) {
    private lateinit var currentItem: SectionUIModel
    private val binding = LandingRecentToolSectionBinding.bind(itemView)
    private val adapter by lazy { RecentToolAdapter(onRecentToolSelected) }
    /**
     * Zero pixels, so CarouselItemDecoration adds no gap between tools.
     */
    private val itemMargin by lazy { with(ResourceUtils) { 0.toPx } }
    private val itemDecoration by lazy { CarouselItemDecoration(itemMargin) }
    /**
     * 8 is converted with toPx before being used as the start padding.
     */
    private val firstItemDecoration by lazy { StartPaddingDecoration(with(ResourceUtils) { 8.toPx }) }

    override fun bindItem(item: SectionUIModel) {
        currentItem = item
        setupRecycler()
        setupEmptyState()
    }

    override fun bindItemWithPayload(item: SectionUIModel, payload: Bundle) {
        currentItem = item
        // A payload without the key reads as false, leaving the shown tools unchanged.
        if (payload.getBoolean("LIST_CHANGED", false)) {
            setupList()
        }
    }

    private fun setupRecycler() {
        // Decorations are added only once so rebinding does not stack their offsets
        if (binding.recycler.itemDecorationCount < 1) {
            binding.recycler.addItemDecoration(itemDecoration)
            binding.recycler.addItemDecoration(firstItemDecoration)
        }
        // Tells the RecyclerView that adapter changes do not alter its own size.
        binding.recycler.setHasFixedSize(true)
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        setupList()
    }

    private fun setupList() {
        // The section's list must hold Tools; any other element type fails once an element is read
        // as Tools.
        adapter.setupTools(currentItem.list as List<Tools>)
        setupEmptyState()
    }

    private fun setupEmptyState() {
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            onRecentToolSelected: (Tools) -> Unit
        ): RecentToolSectionViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.landing_recent_tool_section, parent, false)
            return RecentToolSectionViewHolder(itemView, onRecentToolSelected)
        }
    }

}

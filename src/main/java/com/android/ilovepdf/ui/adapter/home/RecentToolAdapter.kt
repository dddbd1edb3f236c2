/*
 * Shows recent tools as rows built by RecentToolViewHolder, each passing a tap to
 * onRecentToolSelected. The adapter keeps its own copy of the tools and redraws every row whenever
 * setupTools replaces them.
 */
package com.android.ilovepdf.ui.adapter.home

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.home.viewholders.RecentToolViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

class RecentToolAdapter(
    private val onRecentToolSelected: (Tools) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<Tools>>() {

    /**
     * A private copy, so later changes to the caller's list are not seen until setupTools is
     * called again.
     */
    private val recentTools: MutableList<Tools> = mutableListOf()

    override fun getItemCount(): Int = recentTools.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RecentToolViewHolder.getViewHolder(parent, onRecentToolSelected)

    override fun onBindViewHolder(holder: BaseViewHolder<Tools>, position: Int) {
        holder.bindItem(recentTools[position])
    }

    fun setupTools(tools: List<Tools>) {
        recentTools.clear()
        recentTools.addAll(tools)
        // There is no diffing here: every row is rebound, even when the tools did not change.
        notifyDataSetChanged()
    }
}

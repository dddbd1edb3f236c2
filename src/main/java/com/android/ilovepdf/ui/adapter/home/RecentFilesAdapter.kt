/*
 * Lists FileModel rows through RecentFileViewHolder, with list changes diffed by an
 * AsyncListDiffer. setupItems can also run a callback once a new list has been committed. This
 * lets the caller act on positions that match the new data, such as scrolling.
 */
package com.android.ilovepdf.ui.adapter.home

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.home.diffUtils.RecentFilesDiffUtils
import com.android.ilovepdf.ui.adapter.home.viewholders.RecentFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener

class RecentFilesAdapter(
    private val itemListener: ItemListener<FileModel>
) : RecyclerView.Adapter<BaseViewHolder<FileModel>>() {

    /**
     * Holds the displayed list, and every bind and count reads from it.
     */
    private val differ = AsyncListDiffer<FileModel>(this, RecentFilesDiffUtils().diffUtilCallback)

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FileModel> {
        return RecentFileViewHolder.getViewHolder(parent, itemListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FileModel>, position: Int) {
        // Delegates with no payloads, so bindItem runs.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<FileModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        // A partial bind happens only when the first payload is a Bundle.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            holder.bindItemWithPayload(item, payloads[0] as Bundle)
        } else {
            holder.bindItem(item)
        }
    }

    /**
     * onListReady defaults to an empty lambda. Passing null is allowed, and the safe call then
     * skips it.
     */
    fun setupItems(items: List<FileModel>, onListReady: (() -> Unit)? = {}) {
        // The commit callback runs after the differ has applied the new list to the adapter. A
        // submit still waiting for an earlier diff may never reach it.
        differ.submitList(items) {
            onListReady?.invoke()
        }
    }
}

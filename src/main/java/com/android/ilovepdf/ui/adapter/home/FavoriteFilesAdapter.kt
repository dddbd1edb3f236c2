/*
 * Shows a flat list of FileModel rows, each built by RecentFileViewHolder with the shared item
 * listener. Lists pass through an AsyncListDiffer, which diffs on a background thread and
 * dispatches only the changed positions. Every bind reads from the differ's current list.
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

class FavoriteFilesAdapter(
    private val itemListener: ItemListener<FileModel>
) : RecyclerView.Adapter<BaseViewHolder<FileModel>>() {

    /**
     * The differ owns the displayed list, and the adapter keeps no copy. RecentFilesDiffUtils
     * decides which items are the same and which have changed.
     */
    private val differ = AsyncListDiffer<FileModel>(this, RecentFilesDiffUtils().diffUtilCallback)

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<FileModel> = RecentFileViewHolder.getViewHolder(parent, itemListener)

    override fun onBindViewHolder(holder: BaseViewHolder<FileModel>, position: Int) {
        // Passes an empty payload list, so full and partial binds share one path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<FileModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        // Only the first payload is read, and only if it is a Bundle. Anything else leads to a
        // full bind.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            holder.bindItemWithPayload(item, payloads[0] as Bundle)
        } else {
            holder.bindItem(item)
        }
    }

    /**
     * Applied asynchronously, so getItemCount reports the new size only once the diff has been
     * dispatched.
     */
    fun setupItems(items: List<FileModel>) = differ.submitList(items)
}

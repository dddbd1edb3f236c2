/*
 * Lists recent files in a RecyclerView with a single layout and view holder type, giving every
 * holder the same listener. setupItems replaces the whole list and redraws everything without a
 * diff, so every visible row is rebound.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.RecentFileViewHolder
import com.android.ilovepdf.ui.model.RecentFileItem

/**
 * Rows hold RecentFileItem while the listener is typed for FileModel; RecentFileViewHolder
 * receives both.
 */
class RecentFilesAdapter(private val itemListener: ItemListener<FileModel>)
    : RecyclerView.Adapter<BaseViewHolder<RecentFileItem>>() {

    private val items = mutableListOf<RecentFileItem>()

    fun setupItems(list: List<RecentFileItem>) {
        // Copies the entries in, so later changes to the caller's list are not seen until the next
        // call.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BaseViewHolder<RecentFileItem> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_file, parent, false)
        return RecentFileViewHolder(view, itemListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<RecentFileItem>, position: Int) {
        holder.bindItem(items[position])
    }

}

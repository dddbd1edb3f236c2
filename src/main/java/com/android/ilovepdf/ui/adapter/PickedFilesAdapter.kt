/*
 * Shows picked files in a RecyclerView, one PickedFileViewHolder per FileModel, with every holder
 * sharing the listener given at construction. setupItems diffs the held list against the new one
 * with FilesDiffUtilCallback. It then swaps the contents and dispatches only the computed inserts,
 * removals, moves and changes.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.PickedFileViewHolder

class PickedFilesAdapter(private val listener: ItemListener<FileModel>) : RecyclerView.Adapter<BaseViewHolder<FileModel>>() {

    /**
     * The adapter's own list; setupItems copies rows in rather than keeping the caller's list.
     */
    private val items = mutableListOf<FileModel>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BaseViewHolder<FileModel> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_picked_file, parent, false)
        return PickedFileViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FileModel>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setupItems(items: List<FileModel>) {
        try {
            // calculateDiff runs to completion while this.items still holds the old rows, so it
            // has to stay before clear().
            val diffResult = DiffUtil.calculateDiff(FilesDiffUtilCallback(this.items, items))
            this.items.clear()
            this.items.addAll(items)
            diffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

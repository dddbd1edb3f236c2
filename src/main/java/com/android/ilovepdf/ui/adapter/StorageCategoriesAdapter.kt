/*
 * Lists storage categories. Each holder gets a listener typed on FileModel, not StorageCategory,
 * so whatever a holder reports through it is a FileModel rather than the category. setItems
 * replaces the categories and redraws every row, and an empty list leaves no rows.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.StorageCategoryViewHolder
import com.android.ilovepdf.ui.model.StorageCategory

class StorageCategoriesAdapter(private val itemListener: ItemListener<FileModel>) :
    RecyclerView.Adapter<BaseViewHolder<StorageCategory>>() {
    private val items = mutableListOf<StorageCategory>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<StorageCategory> {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_storage_category, parent, false)

        return StorageCategoryViewHolder(itemView, itemListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<StorageCategory>, position: Int) {
        holder.bindItem(items[position])
    }

    /**
     * Copies the given entries into the adapter's own list before notifying, so the count and the
     * bindings both come from that list.
     */
    fun setItems(list: List<StorageCategory>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}

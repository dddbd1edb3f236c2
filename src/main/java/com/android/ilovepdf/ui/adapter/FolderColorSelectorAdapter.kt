/*
 * Shows a list of folder color choices, each in a ColorSelectorViewHolder that reports taps to the
 * shared listener. There is one view type, so viewType is ignored when creating holders, and
 * setupItems replaces the whole list and redraws every row.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FolderColorModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ColorSelectorViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener

class FolderColorSelectorAdapter(
    private val listener: ItemListener<FolderColorModel>
) : RecyclerView.Adapter<BaseViewHolder<FolderColorModel>>() {

    private val items = mutableListOf<FolderColorModel>()

    override fun getItemCount() = items.size

    /**
     * Unchecked cast to the adapter's holder type; this holds because every row is bound with a
     * FolderColorModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FolderColorModel> {
        return ColorSelectorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_folder_color, parent, false), listener) as BaseViewHolder<FolderColorModel>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FolderColorModel>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setupItems(newItems: List<FolderColorModel>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}

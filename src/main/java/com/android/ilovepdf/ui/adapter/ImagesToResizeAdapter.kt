/*
 * Lists images to be resized, one ImageToResizeViewHolder per ImageToResizeModel, with a single
 * view type. setupItems replaces the list and redraws every row.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ImageToResizeViewHolder
import com.android.ilovepdf.ui.model.ImageToResizeModel

class ImagesToResizeAdapter : RecyclerView.Adapter<BaseViewHolder<ImageToResizeModel>>() {

    private val items = mutableListOf<ImageToResizeModel>()

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ImageToResizeModel> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_to_resize, parent, false)
        return ImageToResizeViewHolder(view) as BaseViewHolder<ImageToResizeModel>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ImageToResizeModel>, position: Int) {
        holder.bindItem(items[position])
    }

    /**
     * Any exception from clearing, copying or notifying is printed and not rethrown, so the caller
     * sees no failure; if it happens after clear, the list can be left empty or partly filled.
     */
    fun setupItems(items: List<ImageToResizeModel>) {
        try {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        } catch (e: Exception){
            e.printStackTrace()
        }
    }
}

/*
 * Shows color swatches, each inflated from item_color and bound by a ColorViewHolder with the
 * shared listener. Updates are diffed synchronously on the calling thread with DiffUtil and
 * ColorDiffUtilCallback. selectItem builds a new list in which only swatches whose code matches
 * the chosen one are marked selected.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ColorViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.ColorModel

class ColorAdapter(private val listener: ItemListener<ColorModel>) :
    RecyclerView.Adapter<BaseViewHolder<ColorModel>>() {

    private val items = mutableListOf<ColorModel>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ColorModel> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_color, parent, false)
        return ColorViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ColorModel>, position: Int) {
        holder.bindItem(items[position])
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ColorModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads the row is fully bound. Otherwise the first payload is treated as a
        // Bundle for a partial rebind.
        if (payloads.isEmpty()) {
            holder.bindItem(items[position])
        } else {
            holder.bindItemWithPayload(items[position], payloads[0] as Bundle)
        }
    }

    fun setupItems(items: List<ColorModel>) {
        try {
            // The diff is computed while this.items still holds the old rows. Clearing first would
            // make the callback compare against an empty list.
            val result = DiffUtil.calculateDiff(ColorDiffUtilCallback(this.items, items))
            this.items.clear()
            this.items.addAll(items)
            result.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun selectItem(item: ColorModel) {
        // Works on copies, so the objects in items keep their old selected flags for the diff to
        // compare against.
        val itemList = getListCopy()
        itemList.forEach { it.selected = it.code == item.code }
        setupItems(itemList)
    }

    private fun getListCopy() = items.map { it.copy() }.toMutableList()
}

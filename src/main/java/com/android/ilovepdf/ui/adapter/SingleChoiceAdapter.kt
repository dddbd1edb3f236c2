/*
 * Shows a radio-button list where one choice is checked at a time. checkItem builds a changed copy
 * of the list and passes it to setupItems, which diffs it against the current items and dispatches
 * only the rows that changed. Those updates may arrive as a Bundle payload that the holder applies
 * as a partial rebind.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.SimpleChoiceViewHolder
import com.android.ilovepdf.ui.model.ChoiceItem

class SingleChoiceAdapter(private val listener: ItemListener<ChoiceItem>): RecyclerView.Adapter<BaseViewHolder<ChoiceItem>>() {

    private val items = mutableListOf<ChoiceItem>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChoiceItem> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.include_simple_item_with_radio_button, parent, false)
        return SimpleChoiceViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ChoiceItem>, position: Int) {
        holder.bindItem(items[position])
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ChoiceItem>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload the row is fully rebound; otherwise only the first payload is used.
        if (payloads.isEmpty()) {
            holder.bindItem(items[position])
        } else {
            holder.bindItemWithPayload(items[position], payloads[0] as Bundle)
        }
    }

    fun setupItems(items: List<ChoiceItem>) {
        try {
            val diffUtilCallback = ChoiceItemDiffUtilCallback(this.items, items)
            // The diff must run before the stored list is cleared, because the callback was given
            // this.items as the old list. Any exception is printed and not rethrown.
            val diffUtilResult = DiffUtil.calculateDiff(diffUtilCallback)
            this.items.clear()
            this.items.addAll(items)
            diffUtilResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkItem(item: ChoiceItem) {
        // Copies each item so the stored ones keep their old selected values for the diff to
        // compare against.
        val items = getListCopy()
        items.forEach {
            it.selected = it.title == item.title
        }

        setupItems(items)
    }

    private fun getListCopy(): List<ChoiceItem> = items.map { it.copy() }
}

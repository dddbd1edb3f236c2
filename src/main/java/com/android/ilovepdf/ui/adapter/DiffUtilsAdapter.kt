/*
 * Base RecyclerView adapter that keeps its items in an AsyncListDiffer supplied by the subclass.
 * Each position is bound from the differ's current list, with a partial bind for a Bundle payload
 * and a full bind otherwise. Subclasses provide the differ and create view holders.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

abstract class DiffUtilsAdapter<T : Any> :
    RecyclerView.Adapter<BaseViewHolder<T>>() {

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<T>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        if (payloads.isNotEmpty() && (payloads[0] is Bundle))
            holder.bindItemWithPayload(item, payloads[0] as Bundle)
        else
            holder.bindItem(item)
    }

    open fun setupItems(items: List<T>) {
        differ.submitList(items)
    }

    /**
     * A call that passes only items resolves to the one-argument overload above, so commitCallback
     * runs only when given explicitly, after the differ commits the list.
     */
    open fun setupItems(items: List<T>, commitCallback: () -> Unit = {}) =
        differ.submitList(items){
            commitCallback()
        }

    /**
     * Should be built with this adapter so diff results reach the RecyclerView.
     */
    abstract val differ: AsyncListDiffer<T>
}

/*
 * Backs a list of files queued for a tool, where file rows can be mixed with config helper rows
 * and reordered by dragging through DraggableAdapter.onItemMove. Each item reports its own view
 * type; file rows share listener and the shouldDrag and shouldRotate flags, and getFiles reads
 * back the FileModel items in their current order.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ConfigHelperViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.FileToProcessViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.ComplexListItem
import com.android.ilovepdf.ui.utils.DraggableAdapter

import java.util.Collections

class FilesToProcessAdapter(
    private val listener: ItemListener<FileModel>,
    private val shouldDrag: Boolean? = false,
    private val shouldRotate: Boolean? = false
) : RecyclerView.Adapter<BaseViewHolder<ComplexListItem>>(), DraggableAdapter {

    private val items = mutableListOf<ComplexListItem>()

    override fun getItemCount() = items.size

    /**
     * Delegates to the item; onCreateViewHolder handles only 1 (config helper) and 2 (file row),
     * and any other value throws there.
     */
    override fun getItemViewType(position: Int) = items[position].getViewTypeForComplexList()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ComplexListItem> {
        return when (viewType) {
            1 -> ConfigHelperViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_config_helper,
                parent, false)) as BaseViewHolder<ComplexListItem>
            2 -> FileToProcessViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_file_to_process,
                parent, false), shouldDrag, shouldRotate, listener) as BaseViewHolder<ComplexListItem>
            else -> throw Exception()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ComplexListItem>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setupItems(items: List<ComplexListItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Swaps the two positions and reports a move; for a drag from 2 to 3 the two items trade
     * places. An out-of-range index makes swap throw before anything changes, which is caught and
     * returned as false.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        return try {
            Collections.swap(items, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Keeps only items that are FileModel, in list order, so after drags the result follows the
     * order the user arranged; other ComplexListItem rows are left out.
     */
    fun getFiles(): List<FileModel> {
        val list = mutableListOf<FileModel>()
        items.forEach { item ->
            if (item is FileModel)
                list.add(item)
        }
        return list
    }
}

/*
 * Edits a list of page ranges, each with a from and to page, a 1-based number for its title and a
 * page-count limit. setupRange runs first: it stores max and the default end page and adds the
 * first range. Adding, deleting and changing from or to each build a list with a copy of every
 * row, change that list and pass it to setupItems. setupItems diffs it against the held list
 * through RangeDiffUtilCallback, so changed rows are rebound with a payload Bundle. The copies
 * keep the held models untouched until the diff has read their old values.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.RangeViewHolder
import com.android.ilovepdf.ui.model.RangeModel

class RangeAdapter(private val itemCallback: RangeItemListener) : RecyclerView.Adapter<BaseViewHolder<RangeModel>>() {

    private val items = mutableListOf<RangeModel>()
    /**
     * -1 until setupRange runs; addRange uses whatever is stored here, so before that call a new
     * range gets max -1 and to -1.
     */
    private var max = -1
    private var defaultTo = -1

    override fun getItemCount(): Int = items.size

    fun getItems(): List<RangeModel> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RangeModel> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_range, parent, false)
        return RangeViewHolder(view, itemCallback)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<RangeModel>, position: Int) {
        holder.bindItem(items[position])
    }

    /**
     * If several payloads were queued before a rebind, only payloads[0] is applied; it is cast to
     * Bundle, which is what RangeDiffUtilCallback produces.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<RangeModel>, position: Int,
                                  payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            holder.bindItem(items[position])
        } else {
            holder.bindItemWithPayload(items[position], payloads[0] as Bundle)
        }
    }

    fun setupItems(items: List<RangeModel>) {
        try {
            val diffResult = DiffUtil.calculateDiff(RangeDiffUtilCallback(this.items, items))
            this.items.clear()
            this.items.addAll(items)
            diffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupRange(max: Int, defaultTo: Int) {
        this.max = max
        this.defaultTo = defaultTo
        // Appends to the existing list instead of replacing it; the first range always gets id 0
        // and title number 1.
        items.add(getRange(0, max, 0))
        notifyDataSetChanged()
    }

    /**
     * Each new range starts at page 1 and ends at defaultTo; indexForTitle is the current row
     * count plus one, so with 2 rows the new one is titled 3.
     */
    private fun getRange(id: Int, pageCount : Int, currentListSize: Int) =
        RangeModel(id = id, indexForTitle = currentListSize + 1, from = 1, to = defaultTo,
            max = pageCount)

    fun addRange() {
        val listCopy = getListCopy()
        listCopy.add(getRange(getNextId(), max, items.size))
        setupItems(listCopy)
    }

    fun deleteRange(id: Int) {
        val listCopy = getListCopy()

        // An unknown id leaves the list and the display unchanged.
        var index = listCopy.indexOfFirst { it.id == id }
        if (index != -1) {
            listCopy.removeAt(index)
            setupItems(listCopy)
            // Renumbering is a second pass with its own diff. Deleting the first of three rows
            // leaves titles 2 and 3, which become 1 and 2 here and reach the holders as TITLE
            // payloads.
            calculateTitles()
        }
    }

    private fun calculateTitles() {
        val listCopy = getListCopy()
        listCopy.forEachIndexed { index, rangeModel ->
            rangeModel.indexForTitle = index + 1
        }
        setupItems(listCopy)
    }

    fun changeFrom(id: Int, from: Int) {
        val listCopy = getListCopy()
        listCopy.firstOrNull { it.id == id}?.apply {
            this.from = from
            // Keeps from no greater than to by raising to: from 5 with to 3 becomes 5 to 5.
            if (from > to) {
                to = from
            }
            // Here setupItems runs only when the id was found, unlike changeTo.
            setupItems(listCopy)
        }
    }

    fun changeTo(id: Int, to: Int) {
        val listCopy = getListCopy()
        listCopy.firstOrNull { it.id == id}?.apply {
            this.to = to
        }
        // Runs even when no row matched; the diff then finds no changes.
        setupItems(listCopy)
    }

    /**
     * Returns one more than the largest id, or 0 when the list is empty. With ids 0 and 3 the next
     * is 4, so a deleted id comes back only if it was the largest.
     */
    private fun getNextId() : Int {
        var nextId = 0
        items.forEach {
            if(it.id >= nextId) {
                nextId = it.id + 1
            }
        }
        return nextId
    }

    private fun getListCopy() : MutableList<RangeModel> =
        items.map { it.copy() }.toMutableList()

    /**
     * Passed to every RangeViewHolder; the adapter itself never calls these methods.
     */
    interface RangeItemListener {
        fun onDeleteRange(range : RangeModel)
        fun onFromPageClick(range : RangeModel)
        fun onToPageClick(range : RangeModel)
    }

}

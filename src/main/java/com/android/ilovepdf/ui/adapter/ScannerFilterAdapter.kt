/*
 * Shows scanner filter choices in a RecyclerView and tracks the selected one through each model's
 * selected flag. selectItem sets the flag on the rows whose type code matches and clears it on the
 * rest. getSelectedFilter reads the flag back and returns FilterType.NONE when no row is marked.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.ScannerFilterViewHolder
import com.android.ilovepdf.ui.model.FilterModel
import com.zalmerex.core.FilterType

class ScannerFilterAdapter(private val listener: ItemListener<FilterModel>)
    : RecyclerView.Adapter<BaseViewHolder<FilterModel>>() {

    private val items = mutableListOf<FilterModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BaseViewHolder<FilterModel> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return ScannerFilterViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FilterModel>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setupItems(newItems: List<FilterModel>) {
        // Replaces the whole list and redraws every row; any selected flags arrive with the new
        // models.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Matching uses filterType.code, not object identity, so any FilterModel with the same code
     * selects the row. Every row is redrawn because any flag may have changed.
     */
    fun selectItem(filterModel: FilterModel) {
        items.forEach {
            it.selected = it.filterType.code == filterModel.filterType.code
        }
        notifyDataSetChanged()
    }

    fun getSelectedFilter(): FilterType {
        // The first selected row wins; with the !!, a row whose selected is null throws if it is
        // reached before a selected one.
        val filterModel = items.firstOrNull { it.selected!! }
        return filterModel?.filterType ?: FilterType.NONE
    }
}

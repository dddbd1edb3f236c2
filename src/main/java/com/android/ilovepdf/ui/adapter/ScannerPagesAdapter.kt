/*
 * Shows a scanned document as a list that mixes title rows and page rows, picking a layout for
 * each entry from its runtime type. setItems replaces the whole list and redraws everything.
 * getItemViewType maps each entry to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder hands the entry at that position to the holder. Only page holders receive
 * the listener, so title rows report no taps.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.ScannerDocumentTitleViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ScannerPageViewHolder
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionStringTitle

class ScannerPagesAdapter(
    private val listener: ItemListener<ScannerPage>
): RecyclerView.Adapter<BaseViewHolder<Listable>>() {

    /**
     * The adapter's own list of entries; setItems copies the caller's elements in, so later
     * changes to the caller's list do not reach it.
     */
    private val items = mutableListOf<Listable>()

    companion object {
        private const val TITLE = 1
        private const val PAGE = 2
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Any entry that is neither kind yields -1, which onCreateViewHolder rejects by throwing.
        return when (item) {
            is SectionStringTitle -> TITLE
            is ScannerPage -> PAGE
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Listable> {
        return when (viewType) {
            PAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scanner_page, parent, false)
                ScannerPageViewHolder(view, listener) as BaseViewHolder<Listable>
            }
            TITLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scanner_document_title, parent, false)
                ScannerDocumentTitleViewHolder(view) as BaseViewHolder<Listable>
            }
            else -> throw Exception("can't print this type of view: $viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Listable>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setItems(list: List<Listable>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}

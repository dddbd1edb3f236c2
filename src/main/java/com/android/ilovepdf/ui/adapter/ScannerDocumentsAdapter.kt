/*
 * Shows a mixed list of section titles and scanned documents, choosing a view type for each row
 * from the item's class. getItemViewType maps SectionTitle and ScannerDocument to TITLE and DOC,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder then hands the row to
 * whichever holder was built. Only document holders get the listener, and setItems replaces the
 * whole list and redraws all rows.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerDocument
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.ScannerDocumentTitleViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ScannerDocumentViewHolder
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle

class ScannerDocumentsAdapter(private val listener: ItemListener<ScannerDocument>)
    : RecyclerView.Adapter<BaseViewHolder<Listable>>() {

    companion object {
        /**
         * View type ids; they only need to differ from each other and from -1.
         */
        private const val TITLE = 1
        private const val DOC = 2
    }

    private val items = mutableListOf<Listable>()

    /**
     * Returns the backing list itself rather than a copy, so it reflects any later setItems call.
     */
    fun getItems(): List<Listable> {
        return items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any other Listable gets -1, which onCreateViewHolder rejects by throwing, so the list may
     * hold only these two kinds.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is SectionTitle -> TITLE
            is ScannerDocument -> DOC
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BaseViewHolder<Listable> {
        return when (viewType) {
            TITLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scanner_document_title, parent, false)
                ScannerDocumentTitleViewHolder(view)
            }
            DOC -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scanner_document, parent, false)
                ScannerDocumentViewHolder(view, listener)
            }
            else -> throw Exception("can't print this type of view: $viewType")
        }
    }

    /**
     * Position and view type always agree because both read the same items list, so each holder
     * receives the kind of item it was created for.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<Listable>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setItems(list: List<Listable>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}

/*
 * Adapter for the pages of a scanned document, with drag reordering. Rows are built by
 * ScannerDocumentPageViewHolder, updates are compared through an AsyncListDiffer with
 * ScannerPageDiffUtils, and onItemMove submits each drag step as a new list.
 */
package com.android.ilovepdf.ui.adapter.scanner

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.scanner.ScannerDocumentPageViewHolder
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.utils.DraggableAdapter
import java.util.Collections

class ScannerPageAdapter(
    private val itemListener: ItemListener<ScannerDocumentPageModel>
): DiffUtilsAdapter<Listable>(), DraggableAdapter {

    private val _differ = AsyncListDiffer(this, ScannerPageDiffUtils().diffUtilsCallback)

    override val differ: AsyncListDiffer<Listable> get() = _differ

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Listable> {
        return ScannerDocumentPageViewHolder.getViewHolder(parent, itemListener)
    }

    /**
     * Returns the list the differ last applied, which can lag behind a list that was just
     * submitted if its diff has not finished.
     */
    fun getCurrentItems(): List<Listable> = differ.currentList

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        try {
            // A fresh copy is needed because the differ's current list cannot be changed in place,
            // and resubmitting the same instance would be ignored.
            val updatedList: MutableList<Listable> = mutableListOf()
            updatedList.addAll(differ.currentList)
            // This is a swap, not a move: positions 0 and 2 trade places and position 1 stays put.
            // An index out of range throws, and the catch then returns false.
            Collections.swap(updatedList, fromPosition, toPosition)
            differ.submitList(updatedList)
            return true
        } catch (e: Exception){
            return false
        }
    }
}

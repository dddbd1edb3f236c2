/*
 * Adapter for the scanner's document list. Every row is built by ScannerDocumentViewHolder with
 * the shared item listener, and list changes are compared off the main thread by an
 * AsyncListDiffer using ScannerDocumentDiffUtils.
 */
package com.android.ilovepdf.ui.adapter.scanner

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.diffUtils.ScannerDocumentDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.scanner.ScannerDocumentViewHolder
import com.android.ilovepdf.ui.model.Listable

class ScannerDocumentAdapter(
    private val itemListener: ItemListener<ScannerDocumentModel>
): DiffUtilsAdapter<Listable>() {

    /**
     * The differ is given this adapter so it can post the computed insertions, removals, moves and
     * changes to it.
     */
    private val _differ = AsyncListDiffer(this, ScannerDocumentDiffUtils().diffUtilsCallback)

    override val differ: AsyncListDiffer<Listable> get() = _differ

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Listable> {
        return ScannerDocumentViewHolder.getViewHolder(parent, itemListener)
    }
}

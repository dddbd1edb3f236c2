/*
 * Adapter for the scanner's PDF files, typed to FileModel. Rows come from ScannerPDFViewHolder,
 * and list updates go through an AsyncListDiffer fed by ScannerPDFDiffUtils, which reports which
 * file fields changed.
 */
package com.android.ilovepdf.ui.adapter.scanner

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.scanner.ScannerPDFViewHolder

class ScannerPDFAdapter(
    private val itemListener: ItemListener<FileModel>
): DiffUtilsAdapter<FileModel>() {

    /**
     * Each adapter builds its own ScannerPDFDiffUtils to get the callback.
     */
    private val _differ = AsyncListDiffer(this, ScannerPDFDiffUtils().getDiffUtilsCallback())

    override val differ: AsyncListDiffer<FileModel> get() = _differ

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FileModel> {
        return ScannerPDFViewHolder.getViewHolder(parent, itemListener)
    }
}

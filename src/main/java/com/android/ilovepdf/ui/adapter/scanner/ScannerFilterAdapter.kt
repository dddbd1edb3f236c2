/*
 * Adapter for the scanner filter choices, typed to FilterModel. It builds every row with
 * ScannerFilterViewHolder and the given listener, and compares lists through an AsyncListDiffer
 * with ScannerFilterDiffUtils.
 */
package com.android.ilovepdf.ui.adapter.scanner

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.diffUtils.ScannerFilterDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.scanner.ScannerFilterViewHolder
import com.android.ilovepdf.ui.model.FilterModel

class ScannerFilterAdapter(
    private val itemListener: ItemListener<FilterModel>
): DiffUtilsAdapter<FilterModel>() {

    private val _differ = AsyncListDiffer(this, ScannerFilterDiffUtils().diffUtilsCallback)

    override val differ: AsyncListDiffer<FilterModel> get() = _differ

    /**
     * viewType is ignored, so every position gets the same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FilterModel> {
        return ScannerFilterViewHolder.getViewHolder(parent, itemListener)
    }
}

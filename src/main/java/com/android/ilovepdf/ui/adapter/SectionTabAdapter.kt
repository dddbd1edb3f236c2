/*
 * Shows section tabs whose list changes are computed by an AsyncListDiffer bound to this adapter,
 * which dispatches the resulting insert, remove, move and change events here. Every holder is
 * built with the tab-selection callback.
 */
package com.android.ilovepdf.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.ui.adapter.diffUtils.SectionTabsDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.SectionTabViewHolder
import com.android.ilovepdf.ui.model.SectionTabUIModel

class SectionTabAdapter(
    private val onTabSelected: (SectionTabUIModel) -> Unit,
) : DiffUtilsAdapter<SectionTabUIModel>() {
    private val _differ = AsyncListDiffer(this, SectionTabsDiffUtils().diffUtilCallback)

    override val differ: AsyncListDiffer<SectionTabUIModel>
        get() = _differ

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SectionTabUIModel> {
        return SectionTabViewHolder.getViewHolder(parent, onTabSelected)
    }
}

/*
 * Shows Tools entries for the unlimited-access section. The differ holds the list and applies
 * updates with the tool diff callback, and every row is built by UnlimitedAccessToolViewHolder.
 */
package com.android.ilovepdf.ui.adapter.premium_categories

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.premium_categories.diffUtils.UnlimitedAccessToolDiffUtils
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.UnlimitedAccessToolViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

class UnlimitedAccessToolAdapter: DiffUtilsAdapter<Tools>() {

    private val _differ = AsyncListDiffer<Tools>(this, UnlimitedAccessToolDiffUtils().getDiffUtilCallback())

    override val differ: AsyncListDiffer<Tools>
        get() = _differ

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Tools> {
        // Every position uses this holder, since getItemViewType is not overridden here.
        return UnlimitedAccessToolViewHolder.getViewHolder(parent)
    }

}

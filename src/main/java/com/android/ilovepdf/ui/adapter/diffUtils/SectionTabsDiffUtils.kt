package com.android.ilovepdf.ui.adapter.diffUtils

import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.SectionTabUIModel

/**
 * Tabs are the same row when their titles match; a change of selection rebinds the row.
 */
class SectionTabsDiffUtils {
    private val _diffUtilCallback = object : DiffUtil.ItemCallback<SectionTabUIModel>() {
        override fun areItemsTheSame(oldItem: SectionTabUIModel, newItem: SectionTabUIModel): Boolean =
            oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: SectionTabUIModel, newItem: SectionTabUIModel): Boolean =
            oldItem == newItem
    }

    val diffUtilCallback: DiffUtil.ItemCallback<SectionTabUIModel>
        get() = _diffUtilCallback
}

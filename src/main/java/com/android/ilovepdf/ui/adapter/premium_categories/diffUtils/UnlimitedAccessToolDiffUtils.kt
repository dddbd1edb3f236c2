package com.android.ilovepdf.ui.adapter.premium_categories.diffUtils

import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.presentation.tools.Tools

/**
 * Tools are the same row when their internal names match.
 */
class UnlimitedAccessToolDiffUtils {
    private val diffUtilCallback = object : DiffUtil.ItemCallback<Tools>() {
        override fun areItemsTheSame(oldItem: Tools, newItem: Tools): Boolean =
            oldItem.internalName == newItem.internalName

        override fun areContentsTheSame(oldItem: Tools, newItem: Tools): Boolean = oldItem == newItem
    }

    fun getDiffUtilCallback(): DiffUtil.ItemCallback<Tools> = diffUtilCallback
}

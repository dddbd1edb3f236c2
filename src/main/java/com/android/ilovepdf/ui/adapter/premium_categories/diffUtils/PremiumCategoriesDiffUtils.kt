package com.android.ilovepdf.ui.adapter.premium_categories.diffUtils

import androidx.recyclerview.widget.DiffUtil
import com.android.common.models.PremiumCategory

/**
 * Categories are the same row when their internal names match.
 */
class PremiumCategoriesDiffUtils {
    private val diffUtilCallback = object : DiffUtil.ItemCallback<PremiumCategory>() {
        override fun areItemsTheSame(oldItem: PremiumCategory, newItem: PremiumCategory): Boolean =
            oldItem.internalName == newItem.internalName

        override fun areContentsTheSame(oldItem: PremiumCategory, newItem: PremiumCategory): Boolean = oldItem == newItem
    }

    fun getDiffUtilCallback(): DiffUtil.ItemCallback<PremiumCategory> = diffUtilCallback
}

package com.android.ilovepdf.ui.adapter.premium_categories.diffUtils

import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumTemplatesViewHolder.TemplateModel

/**
 * Templates are the same row when they show the same raw resource.
 */
class PremiumCategoryTemplateDiffUtils {
    private val diffUtilCallback = object : DiffUtil.ItemCallback<TemplateModel>() {
        override fun areItemsTheSame(oldItem: TemplateModel, newItem: TemplateModel): Boolean =
            oldItem.resId == newItem.resId

        override fun areContentsTheSame(oldItem: TemplateModel, newItem: TemplateModel): Boolean = oldItem == newItem
    }

    fun getDiffUtilCallback(): DiffUtil.ItemCallback<TemplateModel> = diffUtilCallback
}

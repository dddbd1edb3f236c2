/*
 * Shows one guide page: description text converted from an HTML string resource into spanned text,
 * and an image looked up by its resource value.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View

import com.android.ilovepdf.databinding.ItemGuidePageBinding
import com.android.ilovepdf.extensions.getHtmlSpannedString
import com.android.ilovepdf.ui.model.GuidePageModel
import com.android.ilovepdf.utils.ResourceUtils

class GuideViewHolder(itemView: View) : BaseViewHolder<GuidePageModel>(itemView) {

    private val binding = ItemGuidePageBinding.bind(itemView)

    override fun bindItem(item: GuidePageModel) = with(binding) {
        description.text = itemView.context.resources.getHtmlSpannedString(item.desc)
        image.setImageDrawable(ResourceUtils.getDrawable(itemView.context, item.image))
    }
}

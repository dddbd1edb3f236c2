/*
 * Shows one premium template card in a list. bindItem sizes the thumbnail to a fixed width of 144,
 * keeping the template's aspect ratio, then loads the template image into it with Glide and sets
 * the template's name. getViewHolder inflates the item layout for a RecyclerView parent.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumCategoryTemplateItemBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.utils.ResourceUtils.toPx
import com.bumptech.glide.Glide

class PremiumCategoryTemplateViewHolder(itemView: View) : BaseViewHolder<PremiumTemplatesViewHolder.TemplateModel>(itemView) {

    private val binding = PremiumCategoryTemplateItemBinding.bind(itemView)

    override fun bindItem(item: PremiumTemplatesViewHolder.TemplateModel) {
        safeExecution {
            setupImageContainer(item)
            Glide.with(itemView.context).load(item.resId).into(binding.thumbnail)
            binding.text.setText(item.name)
        }
    }

    private fun setupImageContainer(item: PremiumTemplatesViewHolder.TemplateModel) {
        val width = 144.toPx
        val height: Int = (item.height * (width.toDouble() / item.width)).toInt()
        val layoutParams: ViewGroup.LayoutParams = binding.thumbnail.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        binding.thumbnail.layoutParams=layoutParams
    }

    companion object {
        fun getViewHolder(parent: ViewGroup): PremiumCategoryTemplateViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.premium_category_template_item, parent, false)

            return PremiumCategoryTemplateViewHolder(view)
        }
    }
}

/*
 * Renders the content-editor premium category as two rows built from the same included layout, one
 * for the editor and one for redaction. Each row is filled with a title, a description and an icon
 * from resources, above an animation. The animation runs only while the view is attached to the
 * window: it starts on attach and is cancelled on detach and on recycle.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumCategoryContentEditorBinding
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.utils.ResourceUtils

class PremiumContentEditorViewHolder(itemView: View) : BaseViewHolder<PremiumCategory>(itemView) {

    private val binding: PremiumCategoryContentEditorBinding = PremiumCategoryContentEditorBinding.bind(itemView)

    /**
     * Only fixed string and drawable resources are used, and the category item is not read, so
     * every bind shows the same content.
     */
    override fun bindItem(item: PremiumCategory) {
        val context = itemView.context
        binding.includeContentEditor.text.setText(context.getString(R.string.premium_category_content_editor_editor_title))
        binding.includeContentEditor.description.setText(context.getString(R.string.premium_category_content_editor_editor_desc))
        binding.includeRedaction.text.setText(context.getString(R.string.premium_category_content_editor_redaction_title))
        binding.includeRedaction.description.setText(context.getString(R.string.premium_category_content_editor_redaction_desc))

        binding.includeContentEditor.icon.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_premium_category_content_editor))
        binding.includeRedaction.icon.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_premium_category_content_editor_redaction))
    }

    override fun onViewAttachedToWindow() {
        binding.animation.playAnimation()
    }

    override fun onViewDetachedFromWindow() {
        binding.animation.cancelAnimation()
    }

    /**
     * Cancelling here as well stops a recycled holder from carrying a running animation into its
     * next bind.
     */
    override fun onViewRecycled() {
        binding.animation.cancelAnimation()
    }

    companion object {
        fun getViewHolder(parent: ViewGroup): PremiumContentEditorViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.premium_category_content_editor, parent, false)
            return PremiumContentEditorViewHolder(view)
        }
    }
}

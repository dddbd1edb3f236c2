/*
 * Shows the OCR premium category as a slider that compares two document thumbnails stored as raw
 * resources.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumCategoryOcrBinding
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import org.koin.core.component.KoinComponent

class PremiumOCRViewHolder(itemView: View) : BaseViewHolder<PremiumCategory>(itemView), KoinComponent {
    private val binding: PremiumCategoryOcrBinding = PremiumCategoryOcrBinding.bind(itemView)

    /**
     * The slider gets the same two images on every bind, whatever the item: ocr_doc_thumbnail_01
     * as the background and ocr_doc_thumbnail_02 as the foreground layer.
     */
    override fun bindItem(item: PremiumCategory) {
        binding.slider.setupBackgroundImage(R.raw.ocr_doc_thumbnail_01)
        binding.slider.setupForegroundImage(R.raw.ocr_doc_thumbnail_02)
    }

    companion object {
        fun getViewHolder(parent: ViewGroup): PremiumOCRViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.premium_category_ocr, parent, false)
            return PremiumOCRViewHolder(view)
        }
    }
}

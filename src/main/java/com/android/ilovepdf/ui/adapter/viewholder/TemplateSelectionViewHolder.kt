/*
 * Binds one template entry in a selection list by loading its thumbnail into the card with Glide,
 * forwarding card taps to the caller's callback, and showing a premium badge only for premium
 * templates.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.core.view.isInvisible
import com.android.ilovepdf.databinding.ItemTemplateSelectionBinding
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.bumptech.glide.Glide
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TemplateSelectionViewHolder(
    private var clickedAction: (PdfPageUIModel) -> Unit,
    itemView: View
) : BaseViewHolder<PdfPageUIModel>(itemView), KoinComponent {

    private val binding = ItemTemplateSelectionBinding.bind(itemView)
    private val previewUtil: DocumentPreviewUtil by inject()

    override fun bindItem(item: PdfPageUIModel) {
        // The cast throws ClassCastException if any other PdfPageUIModel subtype reaches this
        // holder.
        val model = item as PdfPageUIModel.PDFTemplateUIModel
        Glide.with(itemView.context)
            .load(model.thumbnail)
            .into(binding.thumbnail)
        binding.card.setOnClickListener {
            clickedAction(item)
        }
        // isInvisible hides the badge for non-premium templates but keeps its layout space.
        binding.premiumBadge.isInvisible = !model.isPremium
    }
}

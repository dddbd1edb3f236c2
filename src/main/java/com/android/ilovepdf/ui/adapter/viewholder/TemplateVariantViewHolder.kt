/*
 * Renders a template variant as an image card whose size and check mark show whether it is the
 * selected variant. A full bind sets the thumbnail, the click callback and the selection state. A
 * payload bind only re-applies the selection, so toggling the choice animates the card size
 * without reloading the image.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemTemplateVariantBinding
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.ui.utils.changeViewSizeWithAnimation
import com.android.ilovepdf.utils.DocumentPreviewUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TemplateVariantViewHolder(
    private var clickedAction: (PdfPageUIModel) -> Unit,
    itemView: View
) : BaseViewHolder<PdfPageUIModel>(itemView), KoinComponent {

    private val binding = ItemTemplateVariantBinding.bind(itemView)
    private val previewUtil: DocumentPreviewUtil by inject()
    /**
     * Pixel sizes are read from dimension resources on first use and then reused by every later
     * bind of this holder.
     */
    private val defaultSize: Int by lazy {
        itemView.context.resources.getDimensionPixelSize(R.dimen.variant_default)
    }
    private val selectedSize: Int by lazy {
        itemView.context.resources.getDimensionPixelSize(R.dimen.variant_selected)
    }

    override fun bindItem(item: PdfPageUIModel) {
        val model = item as PdfPageUIModel.PDFTemplateUIModel
        binding.image.setImageURI(model.thumbnail)
        itemView.setOnClickListener {
            clickedAction(item)
        }
        setupSelected(model.selectedAsVariant)
    }

    override fun bindItemWithPayload(item: PdfPageUIModel, payload: Bundle) {
        // Payloads without the SELECTED_AS_VARIANT key leave the view unchanged.
        if (payload.containsKey("SELECTED_AS_VARIANT")) {
            val isSelected = payload.getBoolean("SELECTED_AS_VARIANT")
            setupSelected(isSelected)
        }
    }

    private fun setupSelected(selected: Boolean) {
        binding.selected.isVisible = selected
        val size = if (selected) {
            selectedSize
        } else {
            defaultSize
        }
        // The same value goes to both dimensions: selectedSize for a selected variant and
        // defaultSize otherwise.
        changeViewSizeWithAnimation(binding.cardContainer, size, size)
    }
}

/*
 * Shows one blank-page variant as a card with a background colour, a pattern image and a selected
 * marker that sets the card size. A full bind sets the click callback, selection, colour and
 * pattern. A payload bind updates only selection and colour, and only when their keys are present.
 * The pattern and click listener therefore stay as the last full bind left them.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.View
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemBlankPageVariantBinding
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.ui.utils.changeViewSizeWithAnimation
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.core.component.KoinComponent

class BlankPageVariantViewHolder(
    private var clickedAction: (PdfPageUIModel) -> Unit,
    itemView: View
) : BaseViewHolder<PdfPageUIModel>(itemView), KoinComponent {

    private val binding = ItemBlankPageVariantBinding.bind(itemView)
    /**
     * Both sizes are read from resources once per holder, on the first call to setupSelected.
     */
    private val defaultSize by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.variant_default) }
    private val selectedSize by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.variant_selected) }

    override fun bindItem(item: PdfPageUIModel) = with(item as PdfPageUIModel.BlankPageUIModel) {
        itemView.setOnClickListener { clickedAction.invoke(item) }
        setupSelected(selectedAsVariant)
        setupColor(color)
        setupPattern(pattern)
    }

    override fun bindItemWithPayload(item: PdfPageUIModel, payload: Bundle) {
        payload.run {
            // These keys are plain strings rather than the ScannerPageDiffUtils constants. A key
            // missing from the Bundle leaves that part of the view unchanged.
            if (containsKey("SELECTED_AS_VARIANT")) {
                setupSelected(getBoolean("SELECTED_AS_VARIANT"))
            }
            if (containsKey("COLOR")) {
                setupColor(getInt("COLOR"))
            }
        }
    }

    private fun setupColor(color: Int) = binding.run {
        image.setBackgroundColor(color)
    }

    private fun setupSelected(selected: Boolean) = binding.run {
        // GONE rather than INVISIBLE, so the hidden marker takes no space.
        this.selected.visibility = if (selected) View.VISIBLE else View.GONE
        val fromSize = if (selected) selectedSize else defaultSize
        val toSize = if (selected) selectedSize else defaultSize
        changeViewSizeWithAnimation(cardContainer, fromSize, toSize)
    }

    private fun setupPattern(pattern: PdfPageUIModel.Pattern) = binding.run {
        // BLANK maps to null so that no drawable is loaded.
        val patternDrawable = when (pattern) {
            PdfPageUIModel.Pattern.GRID -> R.drawable.ic_squares
            PdfPageUIModel.Pattern.LINES_7MM -> R.drawable.ic_lines_5mm
            PdfPageUIModel.Pattern.LINES_5MM -> R.drawable.ic_lines_2mm
            PdfPageUIModel.Pattern.DOTS -> R.drawable.ic_dots
            PdfPageUIModel.Pattern.BLANK -> null
        }
        // Clearing the image matters because a recycled holder would otherwise keep showing the
        // previous item's pattern.
        if (patternDrawable == null) {
            image.setImageDrawable(null)
        } else {
            image.setImageDrawable(
                ResourceUtils.getDrawable(
                    itemView.context,
                    patternDrawable
                )
            )
        }
    }
}

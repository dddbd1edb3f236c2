/*
 * Supplies the DiffUtil callback for a list of PDF page models that mixes template pages and blank
 * pages. Blank pages are matched by pattern, and every other pair by pageId. Contents are compared
 * on pageId and selectedAsVariant, plus color for blank pages. For a matched pair whose contents
 * differ, the payload Bundle carries the new values rather than flags, so a binder can read them
 * straight from it.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.PdfPageUIModel

class PdfTemplatesDiffUtils {
    companion object {
        const val ID = "ID"
        const val SELECTED_AS_VARIANT = "SELECTED_AS_VARIANT"
        const val COLOR = "COLOR"
    }

    val diffUtilCallback = object : DiffUtil.ItemCallback<PdfPageUIModel>() {
        override fun areItemsTheSame(oldItem: PdfPageUIModel, newItem: PdfPageUIModel): Boolean {
            // A blank page keeps its identity when its pattern matches, even if pageId differs.
            // For example, old pageId 3 and new pageId 7 with the same pattern count as the same
            // row, which then fails the contents check and gets ID set to 7 in the payload.
            return if (oldItem is PdfPageUIModel.BlankPageUIModel && newItem is PdfPageUIModel.BlankPageUIModel) {
                oldItem.pattern == newItem.pattern
            } else {
                oldItem.pageId == newItem.pageId
            }
        }

        override fun areContentsTheSame(oldItem: PdfPageUIModel, newItem: PdfPageUIModel): Boolean {
            return when {
                (oldItem is PdfPageUIModel.PDFTemplateUIModel && newItem is PdfPageUIModel.PDFTemplateUIModel) -> {
                    oldItem.pageId == newItem.pageId && oldItem.selectedAsVariant == newItem.selectedAsVariant
                }

                (oldItem is PdfPageUIModel.BlankPageUIModel && newItem is PdfPageUIModel.BlankPageUIModel) -> {
                    oldItem.pageId == newItem.pageId && oldItem.selectedAsVariant == newItem.selectedAsVariant && oldItem.color == newItem.color
                }

                else -> oldItem.pageId == newItem.pageId
            }
        }

        override fun getChangePayload(oldItem: PdfPageUIModel, newItem: PdfPageUIModel): Any {
            val bundle = Bundle()

            if (oldItem.pageId != newItem.pageId) {
                bundle.putString(ID, newItem.pageId)
            }

            // Relies on newItem being a PDFTemplateUIModel whenever oldItem is one, since the cast
            // is not guarded by a type check.
            if (oldItem is PdfPageUIModel.PDFTemplateUIModel) {
                if (oldItem.selectedAsVariant != (newItem as PdfPageUIModel.PDFTemplateUIModel).selectedAsVariant) {
                    bundle.putBoolean(
                        SELECTED_AS_VARIANT, newItem.selectedAsVariant
                    )
                }
            }

            if (oldItem is PdfPageUIModel.BlankPageUIModel && newItem is PdfPageUIModel.BlankPageUIModel) {
                if (oldItem.selectedAsVariant != newItem.selectedAsVariant) {
                    bundle.putBoolean(SELECTED_AS_VARIANT, newItem.selectedAsVariant)
                }

                if (oldItem.color != newItem.color) {
                    bundle.putInt(COLOR, newItem.color)
                }
            }

            return bundle
        }
    }
}

/*
 * Tells DiffUtil how OCR language rows relate across list updates. Rows are matched by languageKey
 * and compared only on selected and isEnabled. When a matched row changes, a Bundle flags which of
 * those two fields changed, so a view holder can rebind just that part.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.OCRPDFLanguageUIModel

class OCRLanguageDiffUtils {
    companion object {
        const val SELECTED_CHANGED = "SELECTED_CHANGED"
        const val ENABLED_CHANGED = "ENABLED_CHANGED"
    }

    val diffUtilCallback = object : DiffUtil.ItemCallback<OCRPDFLanguageUIModel>() {
        override fun areItemsTheSame(oldItem: OCRPDFLanguageUIModel, newItem: OCRPDFLanguageUIModel): Boolean {
            return oldItem.languageKey == newItem.languageKey
        }

        // Other fields are ignored, so a change in them alone causes no rebind.
        override fun areContentsTheSame(oldItem: OCRPDFLanguageUIModel, newItem: OCRPDFLanguageUIModel): Boolean {
            return oldItem.selected == newItem.selected && oldItem.isEnabled == newItem.isEnabled
        }

        override fun getChangePayload(oldItem: OCRPDFLanguageUIModel, newItem: OCRPDFLanguageUIModel): Any {
            val bundle = Bundle()

            if (oldItem.selected != newItem.selected) {
                bundle.putBoolean(SELECTED_CHANGED, true)
            }

            if (oldItem.isEnabled != newItem.isEnabled) {
                bundle.putBoolean(ENABLED_CHANGED, true)
            }

            return bundle
        }

    }

}

/*
 * Shows OCR language items in a RecyclerView and reports taps through the callback passed to the
 * constructor.
 */
package com.android.ilovepdf.ui.fragment.tools.ocr_pdf

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import com.android.ilovepdf.ui.adapter.DiffUtilsAdapter
import com.android.ilovepdf.ui.adapter.diffUtils.OCRLanguageDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.OCRPDFLanguageViewHolder
import com.android.ilovepdf.ui.model.OCRPDFLanguageUIModel

class LanguageAdapter(
  private val onLanguageClick: (OCRPDFLanguageUIModel) -> Unit,
) : DiffUtilsAdapter<OCRPDFLanguageUIModel>() {

  /**
   * AsyncListDiffer works out list changes on a background thread with the OCR language callback,
   * then sends the updates to this adapter.
   */
  override val differ = AsyncListDiffer(this, OCRLanguageDiffUtils().diffUtilCallback)

  /**
   * Every view type gets the same holder, which receives the click callback.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OCRPDFLanguageUIModel> =
    OCRPDFLanguageViewHolder.getViewHolder(parent, onLanguageClick)

}

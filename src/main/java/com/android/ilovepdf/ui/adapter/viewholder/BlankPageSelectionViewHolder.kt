/*
 * Binds a blank page only by wiring a click that hands the item to the callback; passing any other
 * PdfPageUIModel subtype makes the cast throw.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import com.android.ilovepdf.ui.model.PdfPageUIModel

class BlankPageSelectionViewHolder(
    private var clickedAction: (PdfPageUIModel) -> Unit,
    itemView: View
) : BaseViewHolder<PdfPageUIModel>(itemView) {

    override fun bindItem(item: PdfPageUIModel) = with(item as PdfPageUIModel.BlankPageUIModel) {
        itemView.setOnClickListener { clickedAction.invoke(item) }
    }

}

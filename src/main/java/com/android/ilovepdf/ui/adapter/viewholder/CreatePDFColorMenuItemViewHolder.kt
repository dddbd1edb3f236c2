/*
 * Shows a color option in the create-PDF menu as a filled color shape with a name, and reports
 * clicks through the clickedAction lambda. The companion factory inflates the row layout. A
 * payload bind can recolor the shape without a full rebind.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.CreatePdfMenuColorItemBinding
import com.android.ilovepdf.ui.model.CreatePDFMenuItemModel

class CreatePDFColorMenuItemViewHolder(
    private var clickedAction: (CreatePDFMenuItemModel) -> Unit,
    itemView: View
) : BaseViewHolder<CreatePDFMenuItemModel>(itemView) {

    private val binding = CreatePdfMenuColorItemBinding.bind(itemView)

    override fun bindItem(item: CreatePDFMenuItemModel) {
        // This cast smart-casts item to ColorItem for the rest of the method. It throws
        // ClassCastException for any other menu item type.
        item as CreatePDFMenuItemModel.ColorItem
        itemView.setOnClickListener { clickedAction.invoke(item) }
        binding.pageColor.fillColor = item.color
        binding.text.text = itemView.context.getText(item.nameRes)
    }

    override fun bindItemWithPayload(item: CreatePDFMenuItemModel, payload: Bundle) {
        // Only the fill color changes here. The name and the click listener keep the item from the
        // last full bind, so a click still reports that earlier ColorItem.
        if (payload.containsKey("COLOR")) binding.pageColor.fillColor = payload.getInt("COLOR")
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            clickedAction: (CreatePDFMenuItemModel) -> Unit
        ): CreatePDFColorMenuItemViewHolder {

            // attachToRoot is false because RecyclerView adds the view to the parent itself. The
            // parent is still passed so the layout params are resolved against it.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.create_pdf_menu_color_item, parent, false)
            return CreatePDFColorMenuItemViewHolder(clickedAction, view)
        }
    }

}

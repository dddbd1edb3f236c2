/*
 * Shows a create-PDF menu option made of an icon and a name. Clicks are reported through the
 * clickedAction lambda. The companion factory inflates the layout and builds the holder. There is
 * no payload handling, so every update goes through a full bindItem.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.CreatePdfMenuSimpleItemBinding
import com.android.ilovepdf.ui.model.CreatePDFMenuItemModel
import com.android.ilovepdf.utils.ResourceUtils

class CreatePDFSimpleMenuItemViewHolder(
    private var clickedAction: (CreatePDFMenuItemModel) -> Unit,
    itemView: View
) : BaseViewHolder<CreatePDFMenuItemModel>(itemView) {

    private val binding = CreatePdfMenuSimpleItemBinding.bind(itemView)

    override fun bindItem(item: CreatePDFMenuItemModel) {
        // This cast smart-casts item to SimpleItem so that drawable and nameRes can be read. It
        // throws ClassCastException if another menu item type is routed here.
        item as CreatePDFMenuItemModel.SimpleItem
        itemView.setOnClickListener { clickedAction.invoke(item) }
        binding.image.setImageDrawable(ResourceUtils.getDrawable(itemView.context, item.drawable))
        binding.text.text = itemView.context.getText(item.nameRes)
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            clickedAction: (CreatePDFMenuItemModel) -> Unit
        ): CreatePDFSimpleMenuItemViewHolder {

            // The parent is used only to resolve layout params. RecyclerView attaches the view
            // later, which is why attachToRoot is false.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.create_pdf_menu_simple_item, parent, false)
            return CreatePDFSimpleMenuItemViewHolder(clickedAction, view)
        }
    }

}

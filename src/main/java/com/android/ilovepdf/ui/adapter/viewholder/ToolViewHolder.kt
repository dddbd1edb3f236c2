/*
 * Shows one tool as either a grid tile or a list row. gridFormat picks both the layout binding and
 * whether the large or small icon is used. Both bindings expose views with the ids toolTitle and
 * toolImage, so bindItem looks them up by id on the shared root. Taps go through
 * LaunchOnClickOrPremium, which receives the tool's premium flag together with the listener call.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.GridToolItemBinding
import com.android.ilovepdf.databinding.ToolItemBinding
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.utils.LaunchOnClickOrPremium
import com.android.ilovepdf.utils.ResourceUtils

class ToolViewHolder(itemView: View, private val itemListener: ItemListener<Tools>, private val gridFormat: Boolean? = true) :
    BaseViewHolder<Listable>(itemView) {

    /**
     * gridFormat must be non-null here. True binds GridToolItemBinding and false binds
     * ToolItemBinding.
     */
    private val binding: ViewBinding = if (gridFormat!!) {
        GridToolItemBinding.bind(itemView)
    } else {
        ToolItemBinding.bind(itemView)
    }

    override fun bindItem(item: Listable) {
        // Smart-casts item to Tools for the rest of the method, and any other Listable throws
        // ClassCastException.
        item as Tools
        binding.root.findViewById<TextView>(R.id.toolTitle).text = ResourceUtils.getToolTitle(itemView.context, item)
        binding.root.findViewById<ImageView>(R.id.toolImage).setImageDrawable(getImageDrawable(item))

        binding.root.setOnClickListener(
            LaunchOnClickOrPremium(
                itemView.context,
                PremiumFrom.OCR_PDF,
                {
                    itemListener.onItemClickListener(item)
                },
                item.isPremium
            )
        )

    }


    private fun getImageDrawable(tool: Tools): Drawable? {
        return if (gridFormat!!) {
            ResourceUtils.getToolIcon(itemView.context, tool)
        } else {
            ResourceUtils.getSmallToolIcon(itemView.context, tool)
        }
    }

}

/*
 * Shows the fixed "create PDF" tool entry in either grid or list layout. The gridFormat flag picks
 * both the binding and the icon size. The row shows a "new" badge driven by the CreatePdf item,
 * and a tap opens CreatePdfActivity.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.GridToolItemBinding
import com.android.ilovepdf.databinding.ToolItemBinding
import com.android.ilovepdf.presentation.tools.CreatePdf
import com.android.ilovepdf.ui.activity.CreatePdfActivity
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.utils.ResourceUtils

class CreatePdfViewHolder(
    itemView: View,
    private val gridFormat: Boolean? = true
) :
    BaseViewHolder<Listable>(itemView) {

    /**
     * The binding is chosen once, at construction, so gridFormat must be non-null here or the `!!`
     * throws. The field is typed as plain ViewBinding, so the views are found by id. Both layouts
     * must therefore contain the toolTitle, toolImage and badge ids.
     */
    private val binding: ViewBinding =
        if (gridFormat!!) GridToolItemBinding.bind(itemView) else ToolItemBinding.bind(itemView)


    override fun bindItem(item: Listable) {
        // The cast is only used to read the badge flag. The title and icon are always the same
        // fixed create-PDF resources.
        val itemCreatePdf = item as CreatePdf
        binding.root.findViewById<TextView>(R.id.toolTitle).text =
            itemView.context.getString(R.string.create_pdf)
        binding.root.findViewById<ImageView>(R.id.toolImage).setImageDrawable(getImageDrawable())
        // The "tools" origin tag travels with the intent to CreatePdfActivity.
        itemView.setOnClickListener {
            itemView.context.startActivity(
                CreatePdfActivity.getInstance(
                    itemView.context,
                    from = "tools"
                )
            )
        }
        binding.root.findViewById<TextView>(R.id.badge).also { textBadge ->
            textBadge.visibility = if (itemCreatePdf.shouldShowNewBadge) View.VISIBLE else View.GONE
            textBadge.text = itemView.context.getString(R.string.new_feature_badge)
        }
    }

    /**
     * Grid rows get the big icon and list rows get the small one, which matches the binding chosen
     * in the constructor.
     */
    private fun getImageDrawable(): Drawable? {
        return if (gridFormat!!) {
            ResourceUtils.getDrawable(itemView.context, R.drawable.ic_tools_create_pdf_size_big)
        } else {
            ResourceUtils.getDrawable(itemView.context, R.drawable.ic_tools_create_pdf_size_small)
        }
    }
}

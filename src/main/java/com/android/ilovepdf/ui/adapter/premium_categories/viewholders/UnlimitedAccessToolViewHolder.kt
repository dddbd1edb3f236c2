/*
 * Binds one tool in the unlimited-access carousel to a row that shows its title and icon, both
 * looked up through ResourceUtils with the row's context.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.UnlimitedAccessToolItemBinding
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.utils.ResourceUtils

class UnlimitedAccessToolViewHolder(itemView: View): BaseViewHolder<Tools>(itemView) {
    private val binding = UnlimitedAccessToolItemBinding.bind(itemView)

    companion object {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself.
        fun getViewHolder(parent: ViewGroup): UnlimitedAccessToolViewHolder{
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.unlimited_access_tool_item, parent, false)
            return UnlimitedAccessToolViewHolder(view)
        }
    }

    /**
     * Both views are set on every bind, so a recycled row never keeps the previous tool's text or
     * icon.
     */
    override fun bindItem(item: Tools) {
        with(binding) {
            toolName.setText(ResourceUtils.getToolTitle(itemView.context, item))
            icon.setImageDrawable(ResourceUtils.getToolIcon(itemView.context, item))
        }
    }
}

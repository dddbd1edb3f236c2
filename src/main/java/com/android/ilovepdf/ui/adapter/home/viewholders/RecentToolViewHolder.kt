/*
 * Displays one Tools entry as a tappable tile. The companion factory inflates the item layout, and
 * bindItem fills in the title, icon and background tint from the tool itself. Taps go through
 * LaunchOnClickOrPremium, which is given the tool's isPremium flag and a lambda that passes the
 * bound tool to onRecentToolSelected.
 */
package com.android.ilovepdf.ui.adapter.home.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.ItemHomeRecentToolBinding
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.utils.ToolBadgeUtil
import com.android.ilovepdf.utils.LaunchOnClickOrPremium
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.core.component.KoinComponent

class RecentToolViewHolder(
    itemView: View,
    private val onRecentToolSelected: (Tools) -> Unit
) : BaseViewHolder<Tools>(itemView), KoinComponent{

    /**
     * The binding is created once per holder and reused on every later bind of a recycled view.
     */
    private val binding = ItemHomeRecentToolBinding.bind(itemView)

    override fun bindItem(item: Tools) {
        binding.name.text = ResourceUtils.getToolTitle(itemView.context, item)
        binding.toolImage.setImageDrawable(ResourceUtils.getToolIcon(itemView.context, item))
        binding.toolContainer.background.setTint(ToolBadgeUtil.getColor(itemView.context, item))
        // A new listener is set on each bind, replacing the old one, so a recycled tile reports
        // its current tool and not the one it showed before.
        binding.toolContainer.setOnClickListener(
            LaunchOnClickOrPremium(itemView.context, PremiumFrom.OCR_PDF, { onRecentToolSelected(item) }, item.isPremium)
        )
    }

    companion object{
        fun getViewHolder(parent: ViewGroup, onRecentToolSelected: (Tools) -> Unit): RecentToolViewHolder {
            // The parent is passed so the layout params from the XML apply, but attachToRoot is
            // false because RecyclerView adds the view itself.
            return RecentToolViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_recent_tool, parent, false),
                onRecentToolSelected
            )
        }
    }

}

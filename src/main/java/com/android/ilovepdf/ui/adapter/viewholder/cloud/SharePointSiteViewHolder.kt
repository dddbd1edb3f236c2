/*
 * Renders a SharePoint site row with its name, description, a site avatar and a fixed folder icon,
 * and reports taps through the onSiteClick callback given at creation. The view binding is created
 * once per holder. Each bindItem call overwrites every view and the click listener, so a recycled
 * holder shows and reports only the latest item.
 */
package com.android.ilovepdf.ui.adapter.viewholder.cloud

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemSharepointSiteBinding
import com.android.ilovepdf.presentation.models.FolderColorModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.SharePointSiteModel
import com.android.ilovepdf.utils.CloudImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SharePointSiteViewHolder(
    itemView: View,
    private val onSiteClick: (SharePointSiteModel) -> Unit
) : BaseViewHolder<SharePointSiteModel>(itemView), KoinComponent {

    private val binding: ItemSharepointSiteBinding = ItemSharepointSiteBinding.bind(itemView)

    private val cloudImageLoader: CloudImageLoader by inject()

    override fun bindItem(item: SharePointSiteModel) {
        binding.name.text = item.name
        binding.description.text = item.description

        // The avatar is requested by site id, through a loader that Koin injects lazily on first
        // use.
        cloudImageLoader.loadSiteThumbnail(item.id, binding.avatar)

        val context = itemView.context
        // Every site row gets the same FOLDER_1 icon, whatever the site.
        binding.folderIcon.setImageDrawable(ContextCompat.getDrawable(context, FolderColorModel.FOLDER_1.iconRes))
        // The listener captures this item, which is why it is set again on every bind rather than
        // once in the constructor.
        itemView.setOnClickListener {
            onSiteClick(item)
        }
    }

    companion object {
        fun getViewHolder(parent: ViewGroup, onSiteClick: (SharePointSiteModel) -> Unit): SharePointSiteViewHolder = SharePointSiteViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_sharepoint_site, parent, false),
                onSiteClick
            )
    }
}

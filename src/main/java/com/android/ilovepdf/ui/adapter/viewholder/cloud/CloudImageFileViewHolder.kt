/*
 * Renders one cloud image file as a list row. The adapter builds the holder through getViewHolder,
 * and the base class supplies binding and currentItem. The overrides here fill in the description,
 * show the image thumbnail and pass clicks on with the image view for a shared-element transition.
 * setupIcon and openWithSharedElement both read currentItem, so an item has to be bound before
 * either one runs.
 */
package com.android.ilovepdf.ui.adapter.viewholder.cloud

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.utils.CloudImageLoader
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * ViewHolder for Images file in Cloud
 *
 * Uses CloudImageLoader to load the thumbnail for the item's cloud type.
 */
class CloudImageFileViewHolder(
    itemView: View,
    itemListener: ItemListener<CloudFileModel>
) : CloudFileViewHolder(itemView, itemListener), KoinComponent {

    /**
     * Koin resolves this lazily on first access, so the loader is looked up when the first
     * thumbnail loads rather than when the holder is built.
     */
    private val cloudImageLoader: CloudImageLoader by inject()

    /**
     * Missing fields fall back to neutral values: an item with extension "jpg" and null size and
     * modificationTime is described from ("jpg", 0, 0).
     */
    override fun getDescription(item: CloudFileModel): String {
        val extension = item.extension ?: ""
        val size = item.size ?: 0L
        val modificationTime = item.modificationTime ?: 0L
        return ResourceUtils.getFileDescriptionResource(extension, size, modificationTime)
    }

    override fun setupIcon() {
        // Tags the image with the item id so the view handed over in openWithSharedElement carries
        // a transition name tied to this item.
        ViewCompat.setTransitionName(binding.image, currentItem.id)
        // Switches the shared cloud_file_item layout into its image state by showing the image
        // container and image and hiding the document-icon parts.
        binding.imageContainer.visibility = View.VISIBLE
        binding.docIconContainer.visibility = View.GONE
        binding.imageIcon.visibility = View.GONE
        binding.image.visibility = View.VISIBLE
        cloudImageLoader.loadThumbnail(currentItem.type, currentItem.thumbnail, binding.image)
    }

    override fun openWithSharedElement() {
        itemListener.onItemClickListenerWithTransition(currentItem, binding.image)
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup, itemListener: ItemListener<CloudFileModel>
        ): CloudImageFileViewHolder =
            CloudImageFileViewHolder(
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cloud_file_item, parent, false),
                itemListener = itemListener
            )
    }
}

/*
 * Renders one cloud PDF file as a list row, showing a document icon instead of a full image
 * preview. setupIcon switches the shared layout into its document-icon state and then picks the
 * thumbnail source by provider. Dropbox goes through the injected loader keyed by file id, and
 * every other provider sets the stored thumbnail URI on the icon directly. getViewHolder inflates
 * the same cloud_file_item layout as the image holder.
 */
package com.android.ilovepdf.ui.adapter.viewholder.cloud

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.common.models.CloudType
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.utils.CloudImageLoader
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudPdfFileViewHolder(
    itemView: View,
    itemListener: ItemListener<CloudFileModel>
) : CloudFileViewHolder(itemView, itemListener), KoinComponent {

    private val cloudImageLoader: CloudImageLoader by inject()

    /**
     * A null extension, size or modification time becomes "", 0 and 0 before the description is
     * built.
     */
    override fun getDescription(item: CloudFileModel): String = ResourceUtils.getFileDescriptionResource(
            item.extension ?: "",
            item.size ?: 0L,
            item.modificationTime ?: 0L
        )

    override fun setupIcon() {
        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.VISIBLE
        binding.imageIcon.visibility = View.VISIBLE
        binding.image.visibility = View.GONE
        binding.folderIcon.visibility = View.GONE
        loadThumbnail()
    }

    private fun loadThumbnail() {
        if (currentItem.type == CloudType.Dropbox) {
            loadDropboxThumbnail()
        } else {
            // Other providers: load the thumbnail URI directly
            binding.docIcon.setImageURI(currentItem.thumbnail)
        }
    }

    private fun loadDropboxThumbnail() {
        // Passes the file id rather than currentItem.thumbnail, so for Dropbox the loader works
        // from the id and the thumbnail field is not read.
        cloudImageLoader.loadThumbnail(CloudType.Dropbox, currentItem.id, binding.docIcon)
    }

    companion object {
        fun getViewHolder(parent: ViewGroup, itemListener: ItemListener<CloudFileModel>): CloudPdfFileViewHolder = CloudPdfFileViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cloud_file_item, parent, false),
                itemListener
            )
    }
}

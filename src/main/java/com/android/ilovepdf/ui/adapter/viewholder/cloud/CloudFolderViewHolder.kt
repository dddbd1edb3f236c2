/*
 * Shows a cloud folder row: it inflates the shared cloud_file_item layout, shows only the folder
 * icon with its own padding, and describes the folder by its modification date and time.
 */
package com.android.ilovepdf.ui.adapter.viewholder.cloud

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.utils.ResourceUtils
import java.util.Locale

class CloudFolderViewHolder(itemView: View, itemListener: ItemListener<CloudFileModel>) : CloudFileViewHolder(itemView, itemListener) {

    companion object {
        fun getViewHolder(parent: ViewGroup, itemListener: ItemListener<CloudFileModel>): CloudFolderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cloud_file_item, parent, false)
            return CloudFolderViewHolder(view, itemListener)
        }
    }

    override fun setupIcon() {
        // The item id becomes the transition name, matching the shared element passed by
        // openWithSharedElement.
        ViewCompat.setTransitionName(itemView, currentItem.id)
        binding.folderIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_folder_1))
        binding.imageContainer.visibility = GONE
        binding.docIconContainer.visibility = GONE
        binding.folderIcon.visibility = VISIBLE
        binding.fileContainer.setPadding(dpToPx(16), dpToPx(8), 0, dpToPx(8))
    }

    override fun getDescription(item: CloudFileModel): String {
        // A null modificationTime falls back to 0L, and Locale.ROOT keeps the uppercasing
        // independent of device locale rules.
        return "${ResourceUtils.getDateFormatted(item.modificationTime ?: 0L)}, ${ResourceUtils.getTimeFormatted(item.modificationTime ?: 0L).uppercase(Locale.ROOT)}"
    }

    private fun dpToPx(valueInDp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.33, 8 dp gives
        // 10.64 + 0.5 = 11.14, so 11 px.
        return (valueInDp * itemView.resources.displayMetrics.density + 0.5f).toInt()
    }
}

/*
 * Fills a file row for a folder: the creation date and time as the description, a folder icon
 * chosen by getFolderIcon, and the image and document containers hidden. The whole row is the
 * shared-element view.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.android.ilovepdf.extensions.getFolderIcon
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.ResourceUtils

class FolderViewHolder(
    itemView: View,
    itemListener: ItemListener<File>,
    showMore: Boolean
) : FileViewHolder(itemView, itemListener, showMore) {

    override fun getDescription(item: FileModel): String {
        val day = ResourceUtils.getDateFormatted(item.creationDate)
        val hour = ResourceUtils.getTimeFormatted(item.creationDate).uppercase()
        // Produces "day, TIME", with the time part upper-cased.
        return "$day, $hour"
    }

    override fun setupIcon() {
        // The transition name goes on the whole row because the base openWithSharedElement passes
        // itemView.
        ViewCompat.setTransitionName(itemView, currentItem.path)
        binding.folderIcon.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                currentItem.getFolderIcon()
            )
        )
        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.GONE
        binding.folderIcon.visibility = View.VISIBLE
        binding.fileContainer.setPaddingRelative(
            dpToPx(16),
            dpToPx(8),
            0,
            dpToPx(8)
        )
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 8 dp at density 1.5
     * gives 12.5, which becomes 12, and 16 dp at density 2 gives 32.5, which becomes 32.
     */
    private fun dpToPx(valueInDp: Int): Int {
        return (valueInDp * itemView.resources.displayMetrics.density + 0.5f).toInt()
    }
}

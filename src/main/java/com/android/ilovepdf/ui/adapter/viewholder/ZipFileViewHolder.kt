/*
 * Row for zip-type files that reuses the base file row and changes only the description and the
 * icon. It hides the image and folder views and shows a document icon chosen by getDocIcon for the
 * current item.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.ResourceUtils

class ZipFileViewHolder(
    itemView: View,
    itemListener: ItemListener<File>,
    showMore: Boolean
) : FileViewHolder(itemView, itemListener, showMore) {

    override fun getDescription(item: FileModel): String =
        ResourceUtils.getFileDescriptionResource(currentItem)

    override fun setupIcon() = with(binding) {
        imageContainer.visibility = View.GONE
        docIconContainer.visibility = View.VISIBLE
        folderIcon.visibility = View.GONE
        docIcon.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context, currentItem.getDocIcon()
            )
        )
    }
}

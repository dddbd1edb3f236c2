/*
 * File row for office documents. It reuses FileViewHolder's binding and behavior, but it describes
 * the file through ResourceUtils and shows a static docIcon instead of an image preview or a
 * folder icon.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import com.android.ilovepdf.extensions.docIcon
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.ResourceUtils

class OfficeFileViewHolder(
    itemView: View,
    itemListener: ItemListener<File>,
    showMore: Boolean
) : FileViewHolder(
    itemView, itemListener,
    showMore
) {

    override fun getDescription(item: FileModel): String {
        return ResourceUtils.getFileDescriptionResource(currentItem)
    }

    override fun setupIcon() {
        // Both other icon views are hidden explicitly so that nothing left visible by an earlier
        // bind stays on screen.
        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.VISIBLE
        binding.folderIcon.visibility = View.GONE
        binding.docIcon.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                currentItem.docIcon
            )
        )
    }
}

/*
 * Displays a file whose type has no specific preview by showing a fixed unknown-file icon instead
 * of a thumbnail.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.ResourceUtils

class UnknownFileViewHolder(itemView: View, itemListener: ItemListener<File>, showMore: Boolean) :
    FileViewHolder(itemView, itemListener, showMore) {


    override fun getDescription(item: FileModel): String = ResourceUtils.getFileDescriptionResource(currentItem)

    /**
     * Only the document icon container stays visible. The image and folder views are hidden
     * explicitly so that visibility set by an earlier bind does not carry over.
     */
    override fun setupIcon() {
        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.VISIBLE
        binding.folderIcon.visibility = View.GONE

        binding.docIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_unknown))
    }
}

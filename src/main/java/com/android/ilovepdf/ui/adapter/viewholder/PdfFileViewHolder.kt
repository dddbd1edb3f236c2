/*
 * Shows a PDF row on top of the shared FileViewHolder layout: it sets the description from
 * ResourceUtils and builds the icon area as a document preview. Both overrides read currentItem,
 * which the base class holds, rather than the passed item.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PdfFileViewHolder(
    itemView: View,
    itemListener: ItemListener<File>,
    showMore: Boolean
) : FileViewHolder(itemView, itemListener, showMore), KoinComponent {

    private val previewUtil: DocumentPreviewUtil by inject()

    /**
     * The description text comes from ResourceUtils for currentItem; the item parameter is not
     * read.
     */
    override fun getDescription(item: FileModel): String {
        return ResourceUtils.getFileDescriptionResource(currentItem)
    }

    override fun setupIcon() {
        // Only the document icon branch stays visible. The image, Fresco and folder views are
        // hidden, so a recycled row cannot keep icons from another file type.
        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.VISIBLE
        binding.imageIcon.visibility = View.VISIBLE
        binding.frescoImageIcon.visibility = View.GONE
        binding.folderIcon.visibility = View.GONE
        // DocumentPreviewUtil gets the path, the creation date, the target view and the drawable
        // resolved from getDocIcon().
        previewUtil.showPreview(
            currentItem.path, currentItem.creationDate, binding.docIcon, ContextCompat.getDrawable(itemView.context, currentItem.getDocIcon())
        )
    }
}

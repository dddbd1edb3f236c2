/*
 * Displays a text file entry by drawing a preview of its contents in place of a thumbnail.
 * setupIcon hides the image and folder views and shows the document icon container. It then asks
 * DocumentPreviewUtil to render the file at currentItem's path into docIcon at the dimensioned
 * width and height, passing along the drawable for the file's type.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TxtFileViewHolder(itemView: View, itemListener: ItemListener<File>, showMore: Boolean) :
    FileViewHolder(itemView, itemListener, showMore),
    KoinComponent {
    private val docPreviewUtil: DocumentPreviewUtil by inject()
    /**
     * Bitmap size is read from dimension resources once per holder, so every preview it renders
     * uses the same pixel size.
     */
    private val bitmapHeight: Int = itemView.context.resources.getDimensionPixelSize(R.dimen.file_image_height)
    private val bitmapWidth: Int = itemView.context.resources.getDimensionPixelSize(R.dimen.file_image_width)


    override fun getDescription(item: FileModel): String = ResourceUtils.getFileDescriptionResource(currentItem)

    override fun setupIcon() {
        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.VISIBLE
        binding.folderIcon.visibility = View.GONE

        docPreviewUtil.renderTxtDocumentPreview(
            currentItem.path,
            binding.docIcon,
            ContextCompat.getDrawable(itemView.context, currentItem.getDocIcon()),
            width = bitmapWidth,
            height = bitmapHeight
        )
    }
}

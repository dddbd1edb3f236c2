/*
 * Binds one row of a picked-files list: a type-based preview, the file name, a description and a
 * remove button that passes the row's FileModel to the listener. Images go through
 * ImagePreviewUtil into imageIcon, and PDFs go through DocumentPreviewUtil into docIcon. Each
 * preview path toggles the two containers so only its own is shown.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import com.android.ilovepdf.databinding.ItemPickedFileBinding
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ImagePreviewUtil
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PickedFileViewHolder(itemView: View, private val itemListener: ItemListener<FileModel>) :
    BaseViewHolder<FileModel>(itemView), KoinComponent {

    private val previewUtil: DocumentPreviewUtil by inject()
    private val imageUtil: ImagePreviewUtil by inject()
    /**
     * The binding is created once per holder and reused across every bindItem call on a recycled
     * view.
     */
    private val binding: ItemPickedFileBinding = ItemPickedFileBinding.bind(itemView)

    override fun bindItem(item: FileModel) {
        setupPreview(item)
        binding.title.text = item.name
        binding.description.text = getDescription(item)
        // The lambda captures this bind's item, so a click reports the file shown when the row was
        // last bound.
        binding.remove.setOnClickListener { itemListener.onItemClickListener(item) }
    }

    private fun setupPreview(item: FileModel) {
        // isImage is checked first, so a file matching both checks gets the image preview. A file
        // matching neither gets no preview call and no container change.
        when {
            item.isImage() -> setupImagePreview(item)
            item.isPdf() -> setupDocPreview(item)
        }
    }

    private fun setupImagePreview(item: FileModel) {
        imageUtil.showPreview(
            item.path,
            binding.imageIcon,
            ContextCompat.getDrawable(itemView.context, item.getDocIcon())
        )
        // The visibility is set after the preview request, so the image container replaces the
        // document one for this row.
        binding.docIconContainer.visibility = View.GONE
        binding.imageContainer.visibility = View.VISIBLE
    }

    private fun setupDocPreview(item: FileModel) {
        previewUtil.showPreview(
            item.path,
            item.creationDate,
            binding.docIcon,
            ContextCompat.getDrawable(itemView.context, item.getDocIcon())
        )
        binding.docIconContainer.visibility = View.VISIBLE
        binding.imageContainer.visibility = View.GONE
    }

    private fun getDescription(item: FileModel): String {
        // The text comes from ResourceUtils.getPickedFileDescription and does not depend on the
        // row position.
        return ResourceUtils.getPickedFileDescription(item)
    }
}

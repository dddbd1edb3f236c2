/*
 * Binds one recent-file row: it sets the title, shows either an image thumbnail or a document
 * preview depending on the file's type, and routes taps on the row and on the more button to the
 * listener. bindItem stores the bound FileModel in currentItem first. The setup helpers and the
 * click lambdas then read that field, so they act on the file bound most recently.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemRecentFileBinding
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.model.RecentFileItem
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ImageViewerUtil
import com.android.ilovepdf.utils.ResourceUtils
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecentFileViewHolder(
    itemView: View,
    private val itemListener: ItemListener<FileModel>
) : BaseViewHolder<RecentFileItem>(itemView), KoinComponent {

    /**
     * Reassigned on every bindItem. The click lambdas read this field when they are tapped, so a
     * recycled holder reports the file it currently shows.
     */
    private lateinit var currentItem: FileModel
    private val imageUtil: ImageViewerUtil by inject()
    private val docPreviewUtil: DocumentPreviewUtil by inject()

    private val binding: ItemRecentFileBinding = ItemRecentFileBinding.bind(itemView)

    override fun bindItem(item: RecentFileItem) {
        // The cast throws ClassCastException for any RecentFileItem that is not a FileModel.
        currentItem = item as FileModel
        // The image view's transition name is the file path. The same view is passed to
        // onItemClickListenerWithTransition, so the receiver can match it by that name.
        ViewCompat.setTransitionName(binding.image, currentItem.path)
        // Hidden first so that a recycled row does not keep an earlier thumbnail; only
        // setupImageFormat makes it visible again.
        binding.imageContainer.visibility = View.GONE
        binding.title.text = currentItem.name
        if (currentItem.isImage()) {
            setupImageFormat()
        } else if (currentItem.isPdf()) {
            setupPdfFormat()
        } else {
            binding.imageContainer.visibility = View.GONE
        }
        binding.more.setOnClickListener { itemListener.onItemMoreClick(currentItem) }
        itemView.setOnClickListener {
            itemListener.onItemClickListenerWithTransition(currentItem, binding.image)
        }
    }

    private fun setupImageFormat() {
        binding.image.setImageURI(Uri.fromFile(File(currentItem.path)).toString())
        binding.imageContainer.visibility = View.VISIBLE
        binding.docContainer.visibility = View.GONE
    }

    private fun setupPdfFormat() {
        // The preview helper receives the path, the creation date, the target view and the
        // drawable for this file's document type.
        docPreviewUtil.showPreview(
            currentItem.path,
            currentItem.creationDate,
            binding.docIcon,
            ContextCompat.getDrawable(itemView.context, currentItem.getDocIcon())
        )
        binding.docContainer.setBackgroundColor(ResourceUtils.getColor(itemView.context, R.color.pdf_color))
        binding.docContainer.visibility = View.VISIBLE
        binding.imageContainer.visibility = View.GONE
    }
}

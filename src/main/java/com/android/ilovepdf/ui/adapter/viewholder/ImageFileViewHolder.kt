/*
 * Fills a file row for an image file by loading the file's path as a file URI into frescoImageIcon
 * and hiding the document and plain image icons. It tags that same image view as the shared
 * element, so opening the item animates from the thumbnail rather than from the whole row.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.net.Uri
import android.view.View

import androidx.core.view.ViewCompat

import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.ImagePreviewUtil
import com.android.ilovepdf.utils.ResourceUtils

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageFileViewHolder(
    itemView: View,
    itemListener: ItemListener<File>,
    showMore: Boolean
) : FileViewHolder(itemView, itemListener, showMore), KoinComponent {

    private val imageUtil by inject<ImagePreviewUtil>()

    /**
     * Reads currentItem rather than the item parameter; bindItem sets currentItem before calling
     * this, so the two refer to the same model.
     */
    override fun getDescription(item: FileModel): String =
        ResourceUtils.getFileDescriptionResource(currentItem)

    override fun setupIcon() {
        // Must be the same view that openWithSharedElement passes, or the transition has no
        // matching name.
        ViewCompat.setTransitionName(binding.frescoImageIcon, currentItem.path)
        val imageUri = Uri.fromFile(java.io.File(currentItem.path)).toString()
        binding.frescoImageIcon.setImageURI(imageUri)
        binding.imageContainer.visibility = View.VISIBLE
        binding.docIconContainer.visibility = View.GONE
        binding.imageIcon.visibility = View.GONE
        binding.frescoImageIcon.visibility = View.VISIBLE
    }

    override fun openWithSharedElement() {
        itemListener.onItemClickListenerWithTransition(currentItem, binding.frescoImageIcon)
    }
}

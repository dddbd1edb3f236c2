/*
 * Renders one favorite file as a card showing its name and one of three visuals: the image itself,
 * a document preview or icon, or a folder icon. bindItem records the item, hides the image, sets
 * the name and hands off to one setup method chosen by file kind. Each setup method makes exactly
 * one of image, docIcon and folder visible, so a recycled holder never shows the previous item's
 * visual. Preview helpers come from Koin injection, and clicks and long clicks on the card go to
 * itemListener.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemFavoriteFileBinding
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.extensions.getFolderIcon
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.utils.BitmapUtils
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ImageViewerUtil
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FavoriteFileViewHolder(
    itemView: View,
    private val itemListener: ItemListener<FileModel>
) : BaseViewHolder<FileModel>(itemView), KoinComponent {

    /**
     * Set on every bind; the click lambdas read it when clicked, so they always act on the latest
     * bound item. Reading it before the first bindItem throws.
     */
    private lateinit var currentItem: FileModel

    private val imageUtil: ImageViewerUtil by inject()
    private val docPreviewUtil: DocumentPreviewUtil by inject()

    private val binding: ItemFavoriteFileBinding = ItemFavoriteFileBinding.bind(itemView)

    /**
     * Pixel sizes used as the target bitmap size when drawing a generic document icon in
     * setupOtherImage.
     */
    private val homeBitmapWidth =
        itemView.context.resources.getDimensionPixelSize(R.dimen.home_document_width)
    private val homeBitmapHeight =
        itemView.context.resources.getDimensionPixelSize(R.dimen.home_document_height)

    override fun bindItem(item: FileModel) {
        currentItem = item

        // Uses the file path as the shared-element transition name, so the image can be matched
        // with the view passed to onItemClickListenerWithTransition.
        ViewCompat.setTransitionName(binding.image, item.path)
        binding.image.visibility = View.GONE
        binding.name.text = currentItem.name

        // Order matters: the isImage and isPdf checks run before the FOLDER type check, so an item
        // matching either of them is never drawn as a folder.
        when {
            currentItem.isImage() -> setupImageFormat()
            currentItem.isPdf() -> setupPdfFormat()
            currentItem.type == FileType.FOLDER -> setupFolderImage()
            else -> setupOtherImage()
        }

        binding.card.setOnClickListener {
            itemListener.onItemClickListenerWithTransition(
                currentItem,
                binding.image
            )
        }
        binding.card.setOnLongClickListener {
            itemListener.onItemLongClickListener(currentItem)
            // Returning true consumes the long press, so a normal click does not also fire.
            return@setOnLongClickListener true
        }
    }

    private fun setupImageFormat() {
        // Builds a file URI from the local path and passes it as a string.
        binding.image.setImageURI(Uri.fromFile(File(currentItem.path)).toString())
        binding.image.visibility = View.VISIBLE
        binding.docIcon.visibility = View.GONE
        binding.folder.visibility = View.GONE
    }

    private fun setupPdfFormat() {
        // The drawable from getDocIcon is passed along with the path and creation date.
        docPreviewUtil.showPreview(
            currentItem.path,
            currentItem.creationDate,
            binding.docIcon,
            ContextCompat.getDrawable(itemView.context, currentItem.getDocIcon())
        )

        binding.image.visibility = View.GONE
        binding.docIcon.visibility = View.VISIBLE
        binding.folder.visibility = View.GONE
    }

    private fun setupOtherImage() {
        // If the drawable lookup returns null, docIcon keeps whatever bitmap it last had but is
        // still made visible below.
        ContextCompat.getDrawable(itemView.context, currentItem.getDocIcon())?.let {
            binding.docIcon.setImageBitmap(
                BitmapUtils.drawableToBitmap(
                    it,
                    homeBitmapWidth,
                    homeBitmapHeight
                )
            )
        }

        binding.image.visibility = View.GONE
        binding.docIcon.visibility = View.VISIBLE
        binding.folder.visibility = View.GONE
    }

    private fun setupFolderImage() {
        binding.folder.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                currentItem.getFolderIcon()
            )
        )

        binding.image.visibility = View.GONE
        binding.docIcon.visibility = View.GONE
        binding.folder.visibility = View.VISIBLE
    }
}

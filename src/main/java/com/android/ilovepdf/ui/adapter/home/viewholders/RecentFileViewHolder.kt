/*
 * Binds one recent-file card: its name, a preview picked by file kind, and click and long-click
 * handlers that pass the current FileModel to the ItemListener. bindItem checks the kinds in order
 * (image, PDF, folder, text, then anything else), and each setup method makes exactly one of
 * image, docIcon or folder visible and hides the other two. The PDF and text previews are drawn by
 * an injected DocumentPreviewUtil. A payload bind only replaces currentItem, so the handlers act
 * on the new model while the views keep the old content.
 */
package com.android.ilovepdf.ui.adapter.home.viewholders

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemHomeFileBinding
import com.android.ilovepdf.extensions.docIcon
import com.android.ilovepdf.extensions.folderIcon
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.isTxt
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.utils.BitmapUtils
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ImageViewerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

class RecentFileViewHolder(itemView: View, private val itemListener: ItemListener<FileModel>) : BaseViewHolder<FileModel>(itemView),
    KoinComponent {

    private lateinit var currentItem: FileModel

    private val imageUtil: ImageViewerUtil by inject()
    private val docPreviewUtil: DocumentPreviewUtil by inject()

    /**
     * Pixel size from home_document_width and home_document_height, used only to size the icon
     * bitmap in setupOtherImage.
     */
    private val homeBitmapWidth = itemView.context.resources.getDimensionPixelSize(R.dimen.home_document_width)
    private val homeBitmapHeight = itemView.context.resources.getDimensionPixelSize(R.dimen.home_document_height)

    private val binding = ItemHomeFileBinding.bind(itemView)

    override fun bindItem(item: FileModel) {
        currentItem = item

        // The file path is the transition name, so the shared-element transition started on click
        // can match this image view; two items with the same path would share a name.
        ViewCompat.setTransitionName(binding.image, item.path)
        // Hidden before the branch so a recycled card never shows a stale image; only
        // setupImageFormat shows it again.
        binding.image.visibility = View.GONE
        binding.name.text = currentItem.name

        // The first true condition wins, so a model matching isImage never reaches the PDF, folder
        // or text checks.
        when {
            currentItem.isImage() -> {
                setupImageFormat()
            }

            currentItem.isPdf() -> {
                setupPdfFormat()
            }

            currentItem.type == FileType.FOLDER -> {
                setupFolderImage()
            }

            currentItem.isTxt() -> {
                setupTxtFormat()
            }

            else -> {
                setupOtherImage()
            }
        }
        // The handlers read currentItem when tapped rather than the bound item, so they pick up
        // the model set by a later payload bind.
        binding.card.setOnClickListener {
            val sharedView = binding.image
            itemListener.onItemClickListenerWithTransition(currentItem, sharedView)
        }

        binding.card.setOnLongClickListener {
            itemListener.onItemLongClickListener(currentItem)
            // Returning true marks the long press as consumed, so no ordinary click is delivered
            // for the same press.
            return@setOnLongClickListener true
        }
    }

    override fun bindItemWithPayload(item: FileModel, payload: Bundle) {
        // Only the model changes here; name, preview and visibility stay as the last full bind
        // left them.
        currentItem = item
    }

    private fun setupImageFormat() {
        // The path is turned into a file URI string before being loaded into the image view.
        binding.image.setImageURI(Uri.fromFile(File(currentItem.path)).toString())
        binding.image.visibility = View.VISIBLE
        binding.docIcon.visibility = View.GONE
        binding.folder.visibility = View.GONE
    }

    private fun setupPdfFormat() {
        // The type drawable from docIcon is passed with the path; getDrawable can return null.
        docPreviewUtil.renderHomeDocumentPreview(currentItem.path, binding.docIcon,
            ContextCompat.getDrawable(itemView.context, currentItem.docIcon))
        binding.image.visibility = View.GONE
        binding.docIcon.visibility = View.VISIBLE
        binding.folder.visibility = View.GONE
    }

    private fun setupOtherImage() {
        // The type drawable is drawn into a bitmap of the home document size; if getDrawable
        // returns null, docIcon is not updated here.
        ContextCompat.getDrawable(itemView.context, currentItem.docIcon)?.let {
            binding.docIcon.setImageBitmap(BitmapUtils.drawableToBitmap(it, homeBitmapWidth, homeBitmapHeight))
        }
        binding.image.visibility = View.GONE
        binding.docIcon.visibility = View.VISIBLE
        binding.folder.visibility = View.GONE
    }

    private fun setupFolderImage() {
        binding.folder.setImageDrawable(ContextCompat.getDrawable(itemView.context, currentItem.folderIcon))
        binding.image.visibility = View.GONE
        binding.docIcon.visibility = View.GONE
        binding.folder.visibility = View.VISIBLE
    }

    private fun setupTxtFormat() {
        docPreviewUtil.renderTxtDocumentPreview(currentItem.path, binding.docIcon,
            ContextCompat.getDrawable(itemView.context, currentItem.docIcon))
        binding.image.visibility = View.GONE
        binding.docIcon.visibility = View.VISIBLE
        binding.folder.visibility = View.GONE
    }

    companion object {
        fun getViewHolder(parent: ViewGroup, itemListener: ItemListener<FileModel>): RecentFileViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_file, parent, false)
            return RecentFileViewHolder(itemView, itemListener)
        }
    }
}

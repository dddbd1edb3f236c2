/*
 * Binds a recycle-bin entry to a list row. It shows the title-cased file name, the original path
 * and a one-line description, then picks a preview by file kind: image URI, PDF preview, rendered
 * text or a generic document icon. Afterwards it applies selection colours and sets the visibility
 * of the more button. bindItemWithPayload redoes only the name, selection or selection-mode parts
 * named by bundle keys. Clicks, more taps and long presses go to the ItemListener with the item
 * bound last. Subclasses can override the path, description, icon layout and open action.
 */
package com.android.ilovepdf.ui.adapter.viewholder.bin

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.BinFileItemBinding
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.isTxt
import com.android.ilovepdf.extensions.toFileModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.BinFileModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.utils.BitmapUtils
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ResourceUtils
import java.io.File
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class BinFileViewHolder(itemView: View, protected val itemListener: ItemListener<BinFileModel>) : BaseViewHolder<Listable>(itemView), KoinComponent {

    protected val binding: BinFileItemBinding = BinFileItemBinding.bind(itemView)
    /**
     * Replaced on every bind; all click listeners read it when they fire rather than capturing the
     * item.
     */
    protected lateinit var currentItem: BinFileModel
    private val previewUtil: DocumentPreviewUtil by inject()
    /**
     * Read once per holder and used as the target size for icon bitmaps and text previews.
     */
    private val bitmapHeight = itemView.context.resources.getDimensionPixelSize(R.dimen.file_image_height)
    private val bitmapWidth = itemView.context.resources.getDimensionPixelSize(R.dimen.file_image_width)

    override fun bindItem(item: Listable) {
        currentItem = item as BinFileModel
        setupFileName(getFileNameFromPath(currentItem.currentPath))
        setupFileOriginalPath()
        setupFileDescription()
        setupItemListener()
        // setupIcon resets the row to the document-icon layout first; only the image branch below
        // overrides it, and folders skip the whole switch and keep that layout.
        setupIcon()

        val pdfModel = currentItem.toFileModel()
        if (!currentItem.isFolder) {
            when {
                pdfModel.isImage() -> {
                    setupImageFormat()
                }

                pdfModel.isPdf() -> {
                    setupPdfFormat()
                }

                pdfModel.isTxt() -> {
                    setupTxtFormat()
                }

                else -> {
                    setupOtherKindOfFile()
                }
            }
        }

        setupSelected()
        setSelectionMode()

        // Returning true marks the long press as handled, so the row's click listener does not
        // also run.
        itemView.setOnLongClickListener {
            itemListener.onItemLongClickListener(currentItem)
            true
        }

    }

    /**
     * The generic icon for the extension is drawn into a bitmap of bitmapWidth by bitmapHeight
     * pixels before it is shown.
     */
    private fun setupOtherKindOfFile() {
        ContextCompat.getDrawable(itemView.context, currentItem.toFileModel().getDocIcon())?.let {
            binding.docIcon.setImageBitmap(BitmapUtils.drawableToBitmap(it, bitmapWidth, bitmapHeight))
        }

        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.VISIBLE
        binding.imageIcon.visibility = View.VISIBLE
        binding.image.visibility = View.GONE
        binding.folderIcon.visibility = View.GONE
    }

    override fun bindItemWithPayload(item: Listable, payload: Bundle) {
        currentItem = item as BinFileModel
        // Each key is checked on its own, so one bundle can update several parts while the rest of
        // the row keeps its last full bind. The NAME value is shown as given, without the
        // title-casing of a full bind.
        if (payload.containsKey("NAME")) {
            setupFileName(payload.getString("NAME")!!)
        }

        if (payload.containsKey("SELECTION_CHANGED")) {
            setupSelected()
        }

        if (payload.containsKey("SELECTION_MODE")) {
            setSelectionMode()
        }
    }

    private fun setupFileName(text: String) {
        binding.name.text = text
    }

    // Returns the file name with its first character in title case.
    private fun getFileNameFromPath(filePath: String): String {
        val file = File(filePath)
        val nameWithExtension = file.getName()
        return nameWithExtension.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
        }
    }

    private fun setupFileOriginalPath() {
        binding.originalPath.text = getOriginalPath(currentItem)
    }

    private fun setupFileDescription() {
        binding.description.text = getDescription(currentItem)
    }

    open fun getOriginalPath(item: BinFileModel): String {
        return item.originPath
    }

    open fun getDescription(item: BinFileModel): String {
        // The text is built from the extension, size and creation date of the converted file
        // model.
        currentItem.toFileModel().run {
            return ResourceUtils.getFileDescriptionOneLineResource(extension, size, creationDate)
        }
    }

    open fun setupIcon() {
        binding.imageContainer.visibility = View.GONE
        binding.docIconContainer.visibility = View.VISIBLE
        binding.imageIcon.visibility = View.VISIBLE
        binding.image.visibility = View.GONE
        binding.folderIcon.visibility = View.GONE
    }

    private fun setupPdfFormat() {
        // The PDF preview is keyed by path and movedDate, and the extension icon is passed as the
        // fallback drawable.
        previewUtil.showPreview(
            currentItem.currentPath,
            currentItem.movedDate,
            binding.docIcon,
            ContextCompat.getDrawable(itemView.context, currentItem.toFileModel().getDocIcon())
        )
    }

    private fun setupTxtFormat() {
        previewUtil.renderTxtDocumentPreview(
            currentItem.currentPath,
            binding.docIcon,
            ContextCompat.getDrawable(itemView.context, currentItem.toFileModel().getDocIcon()),
            bitmapWidth,
            bitmapHeight
        )
    }

    private fun setupImageFormat() {
        // Only the image and container views change here; imageIcon and folderIcon keep the
        // visibility that setupIcon gave them.
        binding.imageContainer.visibility = View.VISIBLE
        binding.image.visibility = View.VISIBLE
        binding.docIconContainer.visibility = View.GONE
        binding.image.setImageURI(Uri.fromFile(File(currentItem.currentPath)))
    }

    private fun setupItemListener() {
        itemView.setOnClickListener {
            onItemClick()
        }

        binding.more.setOnClickListener {
            // A tap on more first runs the same open action as a row tap, then reports the more
            // click.
            onItemClick()
            itemListener.onItemMoreClick(currentItem)
        }

    }

    private fun onItemClick() {
        openWithSharedElement()
    }

    protected open fun openWithSharedElement() {
        itemListener.onItemClickListenerWithTransition(currentItem, itemView)
    }

    private fun setupSelected() {
        // selected must be non-null here or !! throws; it drives both the view's selected state
        // and the name and description colours.
        itemView.isSelected = currentItem.selected!!
        if (currentItem.selected!!) {
            binding.name.setTextColor(ResourceUtils.getColor(itemView.context, R.color.files_item_name_selected))
            binding.description.setTextColor(ResourceUtils.getColor(itemView.context, R.color.files_item_description_selected))
        } else {
            binding.name.setTextColor(ResourceUtils.getColor(itemView.context, R.color.files_item_name))
            binding.description.setTextColor(ResourceUtils.getColor(itemView.context, R.color.files_item_description))
        }
    }

    private fun setSelectionMode() {
        // Picker mode always hides the more button; otherwise it hides only while selection mode
        // is on. INVISIBLE keeps its space, so the row text does not shift.
        if (currentItem.listMode == ListMode.Picker) {
            binding.more.visibility = View.INVISIBLE
        } else {
            binding.more.visibility = if (currentItem.isSelectionMode) View.INVISIBLE else View.VISIBLE
        }
    }

    companion object {
        fun getViewHolder(parent: ViewGroup, itemListener: ItemListener<BinFileModel>): BinFileViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.bin_file_item, parent, false)
            return BinFileViewHolder(view, itemListener)
        }
    }

}

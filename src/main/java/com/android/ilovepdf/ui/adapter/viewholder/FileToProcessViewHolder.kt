/*
 * Binds one file from a list of files to process into a row, showing its name, a description, a
 * preview and optional drag and rotate controls. bindItem stores the item as the FileModel
 * currentItem, and every setup step then reads that field. Images are previewed from a file URI,
 * and PDFs through the injected DocumentPreviewUtil. Drag presses, releases and rotations are
 * reported to the ItemListener.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.android.ilovepdf.databinding.ItemFileToProcessBinding
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.model.ComplexListItem
import com.android.ilovepdf.ui.utils.TouchableViewHolder
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ImageViewerUtil
import com.android.ilovepdf.utils.ResourceUtils
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FileToProcessViewHolder(
    itemView: View,
    private val showDrag: Boolean? = false,
    private val showRotate: Boolean? = false,
    private val itemListener: ItemListener<FileModel>
) : BaseViewHolder<ComplexListItem>(itemView), KoinComponent, TouchableViewHolder {

    /**
     * Both helpers are resolved lazily from Koin on first use, which implementing KoinComponent
     * allows.
     */
    private val previewUtil: DocumentPreviewUtil by inject()
    private val imageUtil: ImageViewerUtil by inject()

    private lateinit var currentItem: FileModel
    private val binding = ItemFileToProcessBinding.bind(itemView)

    // BaseViewHolder methods
    override fun bindItem(item: ComplexListItem) {
        // This must run first, because each setup step reads the lateinit currentItem; the cast
        // fails for any item that is not a FileModel.
        currentItem = item as FileModel

        setupFileName()
        setupFileDescription()
        setupPreview()
        setupAction()
        setupInitialRotation()
    }

    private fun setupFileName() {
        with(binding) {
            name.text = currentItem.name
        }
    }

    private fun setupFileDescription() {
        with(binding) {
            description.text = ResourceUtils.getFileDescriptionResource(currentItem)
        }
    }

    // Preview setup
    private fun setupPreview() {
        // Files that are neither images nor PDFs match no branch, so their preview views are left
        // unchanged.
        when {
            currentItem.isImage() -> setupImagePreview(currentItem)
            currentItem.isPdf() -> setupDocPreview(currentItem)
        }
    }

    private fun setupImagePreview(item: FileModel) {
        binding.imageIcon.setImageURI(Uri.fromFile(File(item.path)).toString())
        with(binding) {
            docIconContainer.visibility = View.GONE
            imageContainer.visibility = View.VISIBLE
            imageIcon.visibility = View.VISIBLE
        }
    }

    private fun setupDocPreview(item: FileModel) {
        previewUtil.showPreview(
            item.path,
            item.creationDate,
            binding.docIcon,
            ContextCompat.getDrawable(itemView.context, item.getDocIcon())
        )
        with(binding) {
            docIconContainer.visibility = View.VISIBLE
            imageIcon.visibility = View.GONE
        }
    }

    // Actions setup
    private fun setupAction() {
        with(binding) {
            // The flags are fixed for each holder, so every row it binds shows or hides the same
            // controls.
            if (showDrag!!) {
                dragAndDrop.visibility = View.VISIBLE
                setupDrag()
            } else {
                dragAndDrop.visibility = View.GONE
            }

            if (showRotate!!) {
                rotate.visibility = View.VISIBLE
                setupRotation()
            } else {
                rotate.visibility = View.GONE
            }
        }
    }

    private fun setupDrag() {
        // Only ACTION_DOWN starts the drag, so dragging begins on the first touch of the handle;
        // returning true consumes every event on the handle.
        binding.dragAndDrop.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                itemListener.onDragItem(this)
            }
            true
        }
    }

    override fun onItemSelected() {
        binding.container.isSelected = true
    }

    override fun onItemClear() {
        binding.container.isSelected = false
        // This runs when the row is released, so the listener learns that the drag has ended.
        itemListener.onDragFinished()
    }

    // Rotation handling
    private fun setupInitialRotation() {
        // Both icons get the stored angle whatever the file type, so a rebound row shows any
        // earlier rotation.
        binding.imageIcon.rotation = currentItem.rotation!!.toFloat()
        binding.icon.rotation = currentItem.rotation!!.toFloat()
    }

    private fun setupRotation() {
        binding.rotate.setOnClickListener { rotateImage() }
    }

    private fun rotateImage() {
        // The angle steps by a quarter turn and wraps, so 270 becomes (270 + 90) % 360 = 0. Only
        // the icon for the file's type is turned, and the updated model goes to the listener.
        currentItem.rotation = (currentItem.rotation!! + 90) % 360
        if (currentItem.isImage()) {
            binding.imageIcon.rotation = currentItem.rotation!!.toFloat()
        } else {
            binding.icon.rotation = currentItem.rotation!!.toFloat()
        }
        itemListener.onRotateItem(currentItem)
    }
}

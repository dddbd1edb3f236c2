/*
 * Binds a FileModel into a scanned-PDF row. A full bind shows a document preview, the description,
 * the name, the click handlers and the badge, while a payload bind refreshes only the parts named
 * by the Bundle keys. Every setup method reads currentItem, which both bind paths assign first.
 * DocumentPreviewUtil is pulled lazily from Koin on the first preview.
 */
package com.android.ilovepdf.ui.adapter.viewholder.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ScannerPdfItemBinding
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScannerPDFViewHolder(itemView: View, private val listener: ItemListener<FileModel>) :
    BaseViewHolder<FileModel>(itemView), KoinComponent {
    private lateinit var currentItem: FileModel

    private val binding = ScannerPdfItemBinding.bind(itemView)

    /**
     * Koin resolves this on first access, which needs the class to be a KoinComponent.
     */
    private val previewUtil: DocumentPreviewUtil by inject()

    override fun bindItem(item: FileModel) {
        currentItem = item
        setupIcon()
        setupDescription()
        setupTitle()
        setupListeners()
        setupBadge()
    }

    /**
     * Each key is checked on its own, so one Bundle can trigger several refreshes. The icon and
     * the listeners are never redone here.
     */
    override fun bindItemWithPayload(item: FileModel, payload: Bundle) {
        currentItem = item
        if (payload.containsKey("SIZE_CHANGED")) {
            setupDescription()
        }

        if (payload.containsKey("PATH_CHANGED")) {
            setupTitle()
        }

        // Date changes feed the same description text as size changes, so both keys rerun
        // setupDescription.
        if (payload.containsKey("DATE_CHANGED")) {
            setupDescription()
        }

        if (payload.containsKey("BADGE_CHANGED")) {
            setupBadge()
        }
    }

    private fun setupTitle() {
        binding.name.text = currentItem.name
    }

    private fun setupDescription() {
        binding.description.text = ResourceUtils.getFileDescriptionResource(currentItem)
    }

    private fun setupIcon() {
        // always the case of this screen
        binding.imageContainer.visibility = View.GONE
        // Every container's visibility is set on each bind, so the row's look does not depend on
        // the layout's defaults.
        binding.docIconContainer.visibility = View.VISIBLE
        binding.imageIcon.visibility = View.VISIBLE
        binding.frescoImageIcon.visibility = View.GONE
        binding.folderIcon.visibility = View.GONE

        previewUtil.showPreview(
            currentItem.path,
            currentItem.creationDate,
            binding.docIcon,
            ContextCompat.getDrawable(itemView.context, currentItem.getDocIcon())
        )
    }

    private fun setupListeners() {
        itemView.setOnClickListener {
            listener.onItemClickListener(currentItem)
        }

        // The more button has its own handler, so tapping it calls onItemMoreClick instead of the
        // row click.
        binding.more.setOnClickListener {
            listener.onItemMoreClick(currentItem)
        }
    }

    private fun setupBadge() {
        binding.badge.visibility = if (currentItem.showBadge)
            View.VISIBLE
        else
            View.GONE
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            itemListener: ItemListener<FileModel>
        ): ScannerPDFViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the list attaches the view itself, while parent still
            // supplies the layout params.
            val view = layoutInflater.inflate(R.layout.scanner_pdf_item, parent, false)
            return ScannerPDFViewHolder(view, itemListener)
        }
    }
}

/*
 * Binds a scanned document summary to a list row: its name, a pluralized page count, badge
 * visibility and a preview image taken from a file path. A full bind sets every part and installs
 * the click listeners. A payload bind updates only the parts whose keys are in the Bundle. Taps on
 * the row and on the more button go to the ItemListener with the current model.
 */
package com.android.ilovepdf.ui.adapter.viewholder.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemNewScannerDocumentBinding
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.Listable

import java.io.File

class ScannerDocumentViewHolder(itemView: View, private val listener: ItemListener<ScannerDocumentModel>) :
    BaseViewHolder<Listable>(itemView) {

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            itemListener: ItemListener<ScannerDocumentModel>
        ): ScannerDocumentViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_scanner_document, parent, false)
            return ScannerDocumentViewHolder(view, itemListener)
        }
    }

    private val binding = ItemNewScannerDocumentBinding.bind(itemView)

    /**
     * Replaced on every bind, and the listeners read it when they fire, so a payload bind also
     * changes what they report without installing them again.
     */
    private lateinit var currentItem: ScannerDocumentModel

    override fun bindItem(item: Listable) {
        currentItem = item as ScannerDocumentModel

        setupName()
        setupElements()
        setupBadge()
        setupConverted()

        setupThumbnail()
        setupListeners()
    }

    /**
     * Each key is checked on its own, in no required order, and keys that are not listed change
     * nothing.
     */
    override fun bindItemWithPayload(item: Listable, payload: Bundle) {
        currentItem = item as ScannerDocumentModel

        if (payload.containsKey("NAME_CHANGED")) {
            setupName()
        }
        if (payload.containsKey("PREVIEW_PATH_CHANGED")) {
            setupThumbnail()
        }
        if (payload.containsKey("BADGE")) {
            setupBadge()
        }
        if (payload.containsKey("NUM_PAGES_CHANGED")) {
            setupElements()
        }
        if (payload.containsKey("SHOW_CONVERTED")) {
            setupConverted()
        }
    }

    private fun setupName() {
        binding.documentName.text = currentItem.name
    }

    private fun setupElements() {
        // numOfPages both picks the plural form and fills the number, so a count of 1 selects the
        // singular text showing "1".
        binding.elements.text =
            itemView.context.resources.getQuantityString(
                R.plurals.scanned_pages,
                currentItem.numOfPages,
                currentItem.numOfPages
            )
    }

    private fun setupBadge() {
        binding.badge.visibility = if (currentItem.showBadge) View.VISIBLE else View.GONE
    }

    private fun setupThumbnail() {
        // The stored file path is turned into a file: URI string before it is handed to the image
        // view.
        binding.thumbnail.setImageURI(File(currentItem.previewPath).toURI().toString())
    }

    private fun setupListeners() {
        binding.more.setOnClickListener {
            listener.onItemMoreClick(currentItem)
        }
        itemView.setOnClickListener {
            listener.onItemClickListener(currentItem)
        }
    }

    private fun setupConverted() {
    }
}

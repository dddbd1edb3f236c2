/*
 * Binds one scanned-document card: the name, the formatted date, a pluralized page count and a
 * thumbnail of the first page. Taps on the row and on the more button are passed to the listener
 * together with the document.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.net.Uri
import android.view.View
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemScannerDocumentBinding
import com.android.ilovepdf.presentation.models.ScannerDocument
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.utils.ResourceUtils
import java.io.File

class ScannerDocumentViewHolder(
    itemView: View,
    private val listener: ItemListener<ScannerDocument>
) : BaseViewHolder<Listable>(itemView) {

    private val binding = ItemScannerDocumentBinding.bind(itemView)

    override fun bindItem(item: Listable) {
        with(item as ScannerDocument) {
            binding.documentName.text = item.name
            // date must be set, because the !! throws NullPointerException when it is null.
            binding.date.text = ResourceUtils.getDateFormatted(item.date!!)
            binding.elements.text = getElements(item.pages.size)
            setupImage(item)
        }
        binding.more.setOnClickListener { listener.onItemMoreClick(item) }
        itemView.setOnClickListener { listener.onItemClickListener(item) }
    }

    /**
     * Uses count both to choose the plural form of scanned_pages and as its format argument, so 1
     * and 3 produce different wordings.
     */
    private fun getElements(count: Int): String {
        return itemView.context.resources.getQuantityString(
            R.plurals.scanned_pages,
            count,
            count
        )
    }

    private fun setupImage(item: ScannerDocument) {
        // Uses the first page's path as the thumbnail. With no pages the image view is not updated
        // and keeps any earlier image.
        if (item.pages.isNotEmpty()) binding.pageImage.setImageURI(
            Uri.fromFile(File(item.pages[0])).toString()
        )
    }

}

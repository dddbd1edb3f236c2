/*
 * Shows a section heading in the scanner document list and, when the list uses a staggered grid,
 * makes the heading stretch across every column.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.android.ilovepdf.databinding.ItemScannerDocumentTitleBinding
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle

class ScannerDocumentTitleViewHolder(itemView: View) : BaseViewHolder<Listable>(itemView) {

    private val binding = ItemScannerDocumentTitleBinding.bind(itemView)

    override fun bindItem(item: Listable) {
        setupSpan()
        // The cast throws if the item is not a SectionTitle.
        with((item as SectionTitle).titleRes) {
            // The text is set only when titleRes is non-null; otherwise the view keeps whatever
            // text it already had.
            this?.let {
                binding.title.text = itemView.resources.getText(it)
            }
        }
    }

    private fun setupSpan() {
        // Only staggered grid layout params have isFullSpan, so rows in other layout managers are
        // left unchanged.
        if (itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            (itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).apply {
                isFullSpan = true
            }
        }
    }

}

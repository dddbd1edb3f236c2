/*
 * Shows a list of PDF pages in a RecyclerView and picks a blank-page or template row layout from
 * each item's subtype. Lists arrive through setItems and go to an AsyncListDiffer, and every
 * position lookup reads the differ's current list, so positions match the changes already
 * dispatched. Each view holder reports a click with the item itself. clickedItem maps that item
 * back to its current index before calling the constructor callback. Binding applies a Bundle
 * payload for a partial update when one is present, and does a full bind otherwise.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.adapter.diffUtils.PdfTemplatesDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.BlankPageSelectionViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.TemplateSelectionViewHolder
import com.android.ilovepdf.ui.model.PdfPageUIModel

class TemplateSelectionAdapter(
    private val clickedAction: (position: Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<PdfPageUIModel>>() {

    /**
     * The differ owns the list: submitList diffs the new list against the previous one and
     * dispatches item changes to this adapter, so the adapter keeps no copy of its own.
     */
    private val differ =
        AsyncListDiffer(
            this,
            PdfTemplatesDiffUtils().diffUtilCallback
        )


    /**
     * The number returned here comes back as viewType in onCreateViewHolder, where only
     * TEMPLATE_PAGE_TYPE gets the template layout.
     */
    override fun getItemViewType(position: Int): Int =
        when (differ.currentList[position]) {
            is PdfPageUIModel.BlankPageUIModel -> {
                BLANK_PAGE_TYPE
            }

            is PdfPageUIModel.PDFTemplateUIModel -> {
                TEMPLATE_PAGE_TYPE
            }
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<PdfPageUIModel> {
        return when (viewType) {

            TEMPLATE_PAGE_TYPE -> TemplateSelectionViewHolder(
                clickedAction = ::clickedItem,
                itemView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_template_selection,
                        parent,
                        false
                    )
            )

            // Any other view type falls back to the blank page
            else -> BlankPageSelectionViewHolder(
                clickedAction = ::clickedItem,
                itemView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_blank_page,
                        parent,
                        false
                    )
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PdfPageUIModel>, position: Int) {
        // Delegates with an empty payload list, which always leads to a full bindItem.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<PdfPageUIModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        // Only the first payload is inspected. If there is none, or it is not a Bundle, the whole
        // item is rebound; otherwise the holder receives the Bundle to apply the partial change.
        if (payloads.isEmpty() || payloads[0] !is Bundle) {
            holder.bindItem(item)
        } else {
            val bundleResult = payloads[0] as Bundle
            holder.bindItemWithPayload(item, bundleResult)
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun setItems(steps: List<PdfPageUIModel>) {
        differ.submitList(steps)
    }

    private fun clickedItem(item: PdfPageUIModel) {
        safeExecution {
            // The clicked item is found again by pageId rather than by a stored position, so the
            // index reflects the list at click time; if no current item has that id, indexOfFirst
            // yields -1 and that value is passed on.
            val indexOfItem = differ.currentList.indexOfFirst { it.pageId == item.pageId }
            clickedAction(indexOfItem)
        }

    }

    companion object {
        private const val BLANK_PAGE_TYPE: Int = 1
        private const val TEMPLATE_PAGE_TYPE: Int = 2

    }
}

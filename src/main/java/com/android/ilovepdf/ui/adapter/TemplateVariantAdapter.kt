/*
 * Shows PDF page variants in a RecyclerView, using a blank-page row or a template-variant row
 * depending on each item's subtype. setItems hands each new list to an AsyncListDiffer, and item
 * types, binding and the item count all read the differ's current list. View holders report clicks
 * with the item, and clickedItem turns it into the item's current index for the constructor
 * callback. A Bundle payload, when one is supplied for a change, goes to bindItemWithPayload;
 * otherwise the item is fully rebound. Unlike the selection adapter, an unrecognised view type is
 * not given a fallback layout.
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
import com.android.ilovepdf.ui.adapter.viewholder.BlankPageVariantViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.TemplateVariantViewHolder
import com.android.ilovepdf.ui.model.PdfPageUIModel

class TemplateVariantAdapter(
    private val clickedAction: (position: Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<PdfPageUIModel>>() {

    //region diffutils
    private val differ =
        AsyncListDiffer<PdfPageUIModel>(
            this,
            PdfTemplatesDiffUtils().diffUtilCallback
        )
    //endregion

    override fun getItemViewType(position: Int): Int {
        // The returned constant must be one onCreateViewHolder handles. A result of -1 reaches its
        // else branch, which throws.
        return when (differ.currentList[position]) {
            is PdfPageUIModel.BlankPageUIModel -> {
                BLANK_PAGE_TYPE
            }

            is PdfPageUIModel.PDFTemplateUIModel -> {
                VARIANT_TEMPLATE_TYPE
            }

            else -> {
                -1
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<PdfPageUIModel> {
        // Each companion constant maps to its own holder and layout; any other viewType throws, so
        // a row cannot be created without a matching type.
        return when (viewType) {

            BLANK_PAGE_TYPE -> BlankPageVariantViewHolder(
                clickedAction = ::clickedItem,
                itemView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_blank_page_variant,
                        parent,
                        false
                    )
            )

            VARIANT_TEMPLATE_TYPE -> TemplateVariantViewHolder(
                clickedAction = ::clickedItem,
                itemView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_template_variant,
                        parent,
                        false
                    )
            )

            else -> throw Exception()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PdfPageUIModel>, position: Int) {
        // An empty payload list makes the three-argument overload take the full-bind path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<PdfPageUIModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        // Only payloads[0] is examined. For example, a change that delivers a Bundle first is
        // bound partially, while a bind without payloads rebinds the whole item.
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
            // Looking the item up by pageId gives its index in the current list even after earlier
            // inserts or removals. An id that is no longer present gives -1, which is still passed
            // to clickedAction.
            val indexOfItem = differ.currentList.indexOfFirst { it.pageId == item.pageId }
            clickedAction(indexOfItem)
        }

    }

    companion object {
        private const val BLANK_PAGE_TYPE: Int = 1
        private const val VARIANT_TEMPLATE_TYPE: Int = 2

    }
}

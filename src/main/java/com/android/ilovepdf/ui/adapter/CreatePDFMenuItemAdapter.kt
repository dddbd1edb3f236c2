/*
 * Shows CreatePDFMenuItemModel entries in a RecyclerView and diffs each new list off the main
 * thread through AsyncListDiffer. ColorItem entries get the color view holder and every other
 * entry gets the simple one. Both holders report clicks through clickedItem to the callback given
 * to the constructor. Binding and counting read the differ's current list, so positions match the
 * last committed list.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.ui.adapter.diffUtils.CreatePDFMenuItemDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.CreatePDFColorMenuItemViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.CreatePDFSimpleMenuItemViewHolder
import com.android.ilovepdf.ui.model.CreatePDFMenuItemModel

class CreatePDFMenuItemAdapter(private val clickedAction: (item: CreatePDFMenuItemModel) -> Unit) :
    RecyclerView.Adapter<BaseViewHolder<CreatePDFMenuItemModel>>() {

    private val differ = AsyncListDiffer(this, CreatePDFMenuItemDiffUtils().diffUtilCallback)

    /**
     * The type comes from the model subtype at that position and must agree with
     * onCreateViewHolder, where COLOR_ITEM gives the color holder and any other value gives the
     * simple one.
     */
    override fun getItemViewType(position: Int): Int =
        when (differ.currentList[position]) {
            is CreatePDFMenuItemModel.ColorItem -> COLOR_ITEM
            else -> SIMPLE_ITEM
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CreatePDFMenuItemModel> =
        when (viewType) {
            COLOR_ITEM -> CreatePDFColorMenuItemViewHolder.getViewHolder(parent) { clickedItem(it) }
            else -> CreatePDFSimpleMenuItemViewHolder.getViewHolder(parent) { clickedItem(it) }
        }


    override fun onBindViewHolder(holder: BaseViewHolder<CreatePDFMenuItemModel>, position: Int) {
        // Delegates with an empty payload list, so the overload below always does a full bindItem.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<CreatePDFMenuItemModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        // Only the first payload is used, and only when it is a Bundle; later payloads are
        // ignored, and a non-Bundle first payload falls back to a full bind.
        if (payloads.isNotEmpty() && (payloads[0] is Bundle))
            holder.bindItemWithPayload(item, payloads[0] as Bundle)
        else holder.bindItem(item)
    }

    override fun getItemCount(): Int = differ.currentList.size

    internal fun clickedItem(item: CreatePDFMenuItemModel) =
        clickedAction.invoke(item)

    /**
     * The diff runs asynchronously, so getItemCount and binding keep using the previous list until
     * the result is applied.
     */
    fun setItems(steps: List<CreatePDFMenuItemModel>) {
        differ.submitList(steps)
    }

    companion object {
        private const val SIMPLE_ITEM = 1
        private const val COLOR_ITEM = 2
    }
}

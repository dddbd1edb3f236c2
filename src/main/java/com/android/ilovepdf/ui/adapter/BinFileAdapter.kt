/*
 * Shows bin contents as folders, files and an optional trailing loading row, with diffing done by
 * an AsyncListDiffer built on BinFileDiffUtils. setupItems submits a new list, and getItemViewType
 * picks a holder kind from the item at each position. onBindViewHolder either binds fully or
 * applies a Bundle payload produced by the diff. All reads go through differ.currentList, which
 * changes only once the differ has dispatched a submitted list.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.ui.adapter.diffUtils.BinFileDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.DividerViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.LoadingViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.bin.BinFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.bin.BinFolderViewHolder
import com.android.ilovepdf.ui.model.BinFileModel
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.Loading

class BinFileAdapter(
    private val itemListener: ItemListener<BinFileModel>
) : RecyclerView.Adapter<BaseViewHolder<Listable>>() {

    private val differ = AsyncListDiffer(this, BinFileDiffUtils().diffUtilCallback)

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Folders are checked before files because a folder is also a BinFileModel. The Loading row
     * gets the loading holder, and any other Listable falls through to UNKNOWN and gets a divider
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = differ.currentList[position]
        return when {
            item is BinFileModel && item.isFolder -> FOLDER_TYPE
            item is BinFileModel -> FILE_TYPE
            item is Loading -> LOADING_TYPE
            else -> UNKNOWN
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Listable> = when (viewType) {
        FILE_TYPE -> BinFileViewHolder.getViewHolder(parent, itemListener)
        FOLDER_TYPE -> BinFolderViewHolder.getViewHolder(parent, itemListener)
        LOADING_TYPE -> LoadingViewHolder.getViewHolder(parent)
        else -> DividerViewHolder.getViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Listable>, position: Int) {
        // Routes the plain bind through the payload overload with no payloads, so it always takes
        // the full bindItem path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<Listable>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        // Only the first payload is looked at. A Bundle there gives a partial rebind, and anything
        // else falls back to a full bind.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            holder.bindItemWithPayload(item, payloads[0] as Bundle)
        } else {
            holder.bindItem(item)
        }
    }

    fun setupItems(items: List<BinFileModel>, showLoading: Boolean) {
        // Example: three models with showLoading true give four rows, the last a Loading item
        // typed LOADING_TYPE. With showLoading false the caller's list is submitted as is, and
        // AsyncListDiffer ignores a resubmission of the very same list instance.
        val itemList = if (showLoading) items + Loading() else items
        differ.submitList(itemList)
    }

    companion object {
        private const val FILE_TYPE: Int = 1
        private const val PDF_TYPE: Int = 2
        private const val FOLDER_TYPE: Int = 3
        private const val IMAGE_TYPE: Int = 4
        private const val LOADING_TYPE: Int = 5
        private const val UNKNOWN: Int = 6
    }
}

/*
 * Shows a cloud folder listing of folders, PDF files, other files and an optional trailing loading
 * row, diffed by an AsyncListDiffer using CloudFileDiffUtils. getItemViewType classifies each row
 * and onCreateViewHolder maps that type back to a holder, so both must agree on the companion
 * constants. Binding reads differ.currentList and applies a Bundle payload when the diff supplies
 * one.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.ui.adapter.diffUtils.CloudFileDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.DividerViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.LoadingViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.cloud.CloudFolderViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.cloud.CloudImageFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.cloud.CloudPdfFileViewHolder
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.Loading
import java.util.Locale

class CloudFileAdapter(
    private val itemListener: ItemListener<CloudFileModel>
) : RecyclerView.Adapter<BaseViewHolder<Listable>>() {

    private val differ = AsyncListDiffer(this, CloudFileDiffUtils().diffUtilCallback)

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        val item = differ.currentList[position]
        return when {
            // Order matters: a folder is also a CloudFileModel, so it is checked before the
            // extension test.
            item is CloudFileModel && item.isFolder -> FOLDER_TYPE
            // The extension is upper-cased before comparing, so "pdf" and "Pdf" both give
            // PDF_TYPE. A null extension fails the test and the item falls to IMAGE_TYPE, as does
            // "jpg" or any other extension.
            item is CloudFileModel && item.extension?.uppercase(Locale.getDefault()) == "PDF" -> PDF_TYPE
            item is CloudFileModel -> IMAGE_TYPE
            item is Loading -> LOADING_TYPE
            else -> UNKNOWN
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Listable> = when (viewType) {
        PDF_TYPE -> CloudPdfFileViewHolder.getViewHolder(parent, itemListener)
        FOLDER_TYPE -> CloudFolderViewHolder.getViewHolder(parent, itemListener)
        IMAGE_TYPE -> CloudImageFileViewHolder.getViewHolder(parent, itemListener)
        LOADING_TYPE -> LoadingViewHolder.getViewHolder(parent)
        else -> DividerViewHolder.getViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Listable>, position: Int) {
        // Delegates with an empty payload list, so the plain bind always takes the full bindItem
        // path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<Listable>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = differ.currentList[position]
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            holder.bindItemWithPayload(item, payloads[0] as Bundle)
        } else {
            holder.bindItem(item)
        }
    }

    fun setupItems(items: List<CloudFileModel>, showLoading: Boolean) {
        // Appending Loading() builds a new list each time. With showLoading false the caller's
        // list is submitted directly.
        val itemList = if (showLoading) items + Loading() else items
        differ.submitList(itemList)
    }

    companion object {
        private const val PDF_TYPE: Int = 1
        private const val FOLDER_TYPE: Int = 2
        private const val IMAGE_TYPE: Int = 3
        private const val LOADING_TYPE: Int = 4
        private const val UNKNOWN: Int = 5
    }
}

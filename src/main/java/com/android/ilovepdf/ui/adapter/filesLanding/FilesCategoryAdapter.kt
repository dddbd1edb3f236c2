/*
 * Displays storage categories, one row per FilesLandingStorageCategory. Callers push data through
 * setupItems, and the differ compares it with the current list using StorageCategoryDiffUtils. The
 * resulting notifications drive onBindViewHolder, which reads each row from differ.currentList.
 */
package com.android.ilovepdf.ui.adapter.filesLanding

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.ui.adapter.filesLanding.diffUtils.StorageCategoryDiffUtils
import com.android.ilovepdf.ui.adapter.filesLanding.viewholder.CategoryViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory

class FilesCategoryAdapter(
    private val onClick: (FilesLandingStorageCategory) -> Unit,
) : RecyclerView.Adapter<BaseViewHolder<FilesLandingStorageCategory>>() {

    private val differ = AsyncListDiffer(this, StorageCategoryDiffUtils().diffUtilCallback)

    /**
     * Counts the last committed list, which can lag behind a list just passed to setupItems until
     * diffing finishes.
     */
    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<FilesLandingStorageCategory> {
        return CategoryViewHolder.getViewHolder(parent, onClick)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FilesLandingStorageCategory>, position: Int) {
        // An empty payload list sends the call down the full-bind branch.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<FilesLandingStorageCategory>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val model = differ.currentList[position]
        // Only the first payload is checked. With payloads [Bundle, Bundle], only the first is
        // applied; with no payloads or a non-Bundle first item, the row is fully rebound.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            holder.bindItemWithPayload(model, payloads[0] as Bundle)
        } else {
            holder.bindItem(model)
        }
    }

    fun setupItems(items: List<FilesLandingStorageCategory>) {
        // AsyncListDiffer ignores a resubmitted list that is the same instance, so changed data
        // needs a new list.
        differ.submitList(items)
    }
}

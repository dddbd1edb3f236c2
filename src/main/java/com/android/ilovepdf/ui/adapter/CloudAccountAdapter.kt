/*
 * Lists cloud accounts with a single holder type, CloudAccountViewHolder, each wired to the same
 * itemListener. setupList hands the new list to an AsyncListDiffer built from
 * CloudAccountDiffUtils, which updates rows by diff. Both the item count and binding read the
 * differ's currentList, so they agree with what has been dispatched.
 */
package com.android.ilovepdf.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.ui.adapter.diffUtils.CloudAccountDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.cloud.CloudAccountViewHolder
import com.android.ilovepdf.ui.model.CloudAccountModel

class CloudAccountAdapter(
    private val itemListener: ItemListener<CloudAccountModel>,
) : RecyclerView.Adapter<BaseViewHolder<CloudAccountModel>>() {

    private val differ = AsyncListDiffer(this, CloudAccountDiffUtils().getDiffUtilCallback())

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CloudAccountModel> {
        return CloudAccountViewHolder.getViewHolder(parent, itemListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CloudAccountModel>, position: Int) {
        holder.bindItem(differ.currentList[position])
    }

    fun setupList(list: List<CloudAccountModel>) {
        differ.submitList(list)
    }
}

/*
 * Lists SharePoint sites and forwards a tap on a row to onSiteClick, which each holder receives
 * when it is created. setupList swaps in the new sites and redraws all rows at once without
 * diffing, and an empty list clears the view.
 */
package com.android.ilovepdf.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.cloud.SharePointSiteViewHolder
import com.android.ilovepdf.ui.model.SharePointSiteModel

class SharePointSitesAdapter(
    private val onSiteClick: (SharePointSiteModel) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<SharePointSiteModel>>() {

    /**
     * Holds the elements passed to setupList in its own list, not the caller's list object.
     */
    private val currentList = mutableListOf<SharePointSiteModel>()

    override fun getItemCount(): Int = currentList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SharePointSiteModel> {
        return SharePointSiteViewHolder.getViewHolder(parent, onSiteClick)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SharePointSiteModel>, position: Int) {
        holder.bindItem(currentList[position])
    }

    fun setupList(list: List<SharePointSiteModel>) {
        currentList.clear()
        currentList.addAll(list)
        notifyDataSetChanged()
    }
}

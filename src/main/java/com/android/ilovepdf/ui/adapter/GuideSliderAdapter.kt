/*
 * Supplies the pages of a guide slider, one GuidePageModel per page, each inflated from
 * item_guide_page into a GuideViewHolder. setupItems swaps in a new list of pages and redraws them
 * all.
 */
package com.android.ilovepdf.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.GuideViewHolder
import com.android.ilovepdf.ui.model.GuidePageModel

class GuideSliderAdapter: RecyclerView.Adapter<BaseViewHolder<GuidePageModel>> (){

    private val items = mutableListOf<GuidePageModel>()

    override fun getItemCount() = items.size

    /**
     * Kotlin allows an override to return the narrower GuideViewHolder type, so no cast is needed
     * here, unlike the other adapters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        return GuideViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_guide_page, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<GuidePageModel>, position: Int) {
        holder.bindItem(items[position])
    }

    fun setupItems(list: List<GuidePageModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}

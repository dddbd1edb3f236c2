/*
 * Shows one home-screen section as a horizontal carousel of favorite files, or an empty-state view
 * when the section's list is empty. A full bind sets up the RecyclerView with spacing, adapter and
 * horizontal layout, then passes the list to FavoriteFilesAdapter. A payload bind passes the list
 * again only when the payload flags a list change. Both paths store the section in currentItem
 * first, because setupList and setupEmptyState read the list from it.
 */
package com.android.ilovepdf.ui.adapter.home.viewholders

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.LandingFavoriteFilesItemBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.home.FavoriteFilesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.utils.CarouselItemDecoration
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class FavoriteFilesSectionViewHolder(itemView: View, private val itemListener: ItemListener<FileModel>) : BaseViewHolder<SectionUIModel>(
    itemView
) {

    private lateinit var currentItem: SectionUIModel

    private val binding = LandingFavoriteFilesItemBinding.bind(itemView)

    private val adapter by lazy { FavoriteFilesAdapter(itemListener) }
    private val snapHelper by lazy { GravitySnapHelper(Gravity.START) }
    /**
     * Half of the favorites_file_margin dimension in pixels, given to CarouselItemDecoration;
     * integer division rounds down, so 17px becomes 8px.
     */
    private val itemMargin by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.favorites_file_margin) / 2 }
    private val itemDecoration by lazy { CarouselItemDecoration(itemMargin) }

    override fun bindItem(item: SectionUIModel) {
        currentItem = item
        setupRecycler()
        setupEmptyState()
    }

    override fun bindItemWithPayload(item: SectionUIModel, payload: Bundle) {
        currentItem = item
        // A missing key reads as false, so such a payload only swaps currentItem and leaves the
        // adapter's items and visibility as they were.
        val listChanged = payload.getBoolean("LIST_CHANGED", false)
        if (listChanged) setupList()
    }

    private fun setupRecycler() {
        with(binding.recycler) {
            // A recycled holder is bound again, so adding the decoration each time would stack
            // spacing; the check is on any decoration being present, not this one.
            if (itemDecorationCount < 1) addItemDecoration(itemDecoration)
            setHasFixedSize(true)
            adapter = this@FavoriteFilesSectionViewHolder.adapter
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
        setupList()
    }

    private fun setupList() {
        @Suppress("UNCHECKED_CAST")
        val list = currentItem.list as List<FileModel>
        adapter.setupItems(list)
        setupEmptyState()
    }

    private fun setupEmptyState(){
        val isListEmpty = currentItem.list.isEmpty()
        if (isListEmpty) {
            binding.empty.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
        } else {
            binding.empty.visibility = View.GONE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    companion object {
        fun getViewHolder(parent: ViewGroup, itemListener: ItemListener<FileModel>): FavoriteFilesSectionViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.landing_favorite_files_item, parent, false)
            return FavoriteFilesSectionViewHolder(itemView, itemListener)
        }
    }
}

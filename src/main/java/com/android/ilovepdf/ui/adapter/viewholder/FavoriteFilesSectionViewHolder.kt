/*
 * Hosts the horizontal carousel of favorite files inside the landing list. bindItem casts the
 * landing item to FavoriteFiles, then configures the nested recycler with a lazily created adapter
 * and spacing decoration and gives it the files. An empty-state view is shown whenever the file
 * list is empty.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.LandingFavoriteFilesItemBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.home.FavoriteFilesAdapter
import com.android.ilovepdf.ui.model.FavoriteFiles
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.utils.CarouselItemDecoration
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class FavoriteFilesSectionViewHolder(
    itemView: View,
    private val itemListener: ItemListener<FileModel>
) : BaseViewHolder<FilesLandingItem>(itemView) {

    private lateinit var currentItem: FavoriteFiles

    private val binding: LandingFavoriteFilesItemBinding =
        LandingFavoriteFilesItemBinding.bind(itemView)

    private val adapter by lazy {
        FavoriteFilesAdapter(itemListener)
    }
    private val snapHelper: GravitySnapHelper by lazy { GravitySnapHelper(Gravity.START) }

    // Half of the margin, applied on each side of an item
    private val itemMargin: Int by lazy {
        // Integer division rounds down; for example, a 15 px dimension gives 7 px per side.
        itemView.context.resources.getDimensionPixelSize(R.dimen.favorites_file_margin) / 2
    }
    private val itemDecoration by lazy {
        CarouselItemDecoration(itemMargin)
    }

    override fun bindItem(item: FilesLandingItem) {
        // Throws ClassCastException for any other FilesLandingItem, so only FavoriteFiles items
        // may be routed to this holder.
        currentItem = item as FavoriteFiles

        setupRecycler()
        setupEmptyState()
    }

    private fun setupRecycler() {
        // Rebinding runs this again; the count check stops a second decoration from stacking and
        // doubling the spacing. Any existing decoration blocks the add.
        if (binding.recycler.itemDecorationCount < 1) {
            binding.recycler.addItemDecoration(itemDecoration)
        }
        binding.recycler.setHasFixedSize(true)
        binding.recycler.adapter = adapter
        // A new LinearLayoutManager is created on each bind.
        binding.recycler.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

        adapter.setupItems(currentItem.files)
    }

    private fun setupEmptyState() {
        // Visibility is set in both branches so a recycled holder does not keep the previous
        // item's state.
        if (currentItem.files.isEmpty()) {
            binding.empty.visibility = View.VISIBLE
        } else {
            binding.empty.visibility = View.GONE
        }
    }
}

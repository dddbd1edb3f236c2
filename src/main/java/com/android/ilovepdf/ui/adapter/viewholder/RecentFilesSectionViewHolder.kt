/*
 * Hosts a horizontal carousel of recent files inside one row of a landing list. Each bind casts
 * the item to RecentFiles, configures the nested RecyclerView, and gives it the file list through
 * a single lazily created RecentFilesAdapter. That adapter shares this holder's itemListener, so
 * clicks on carousel items reach the same listener.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.LandingRecentFilesItemBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.RecentFilesAdapter
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.ui.model.RecentFiles
import com.android.ilovepdf.utils.CarouselItemDecoration
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class RecentFilesSectionViewHolder(
    itemView: View,
    private val itemListener: ItemListener<FileModel>
) : BaseViewHolder<FilesLandingItem>(itemView) {

    private lateinit var currentItem: RecentFiles

    private val binding: LandingRecentFilesItemBinding =
        LandingRecentFilesItemBinding.bind(itemView)

    private val adapter by lazy { RecentFilesAdapter(itemListener) }
    private val snapHelper by lazy { GravitySnapHelper(Gravity.START) }
    /**
     * Half of the dimension resource in pixels, e.g. a 16px value gives 8, which is passed to the
     * carousel decoration.
     */
    private val itemMargin by lazy {
        itemView.context.resources.getDimensionPixelSize(R.dimen.recent_file_margin) / 2
    }
    private val itemDecoration by lazy { CarouselItemDecoration(itemMargin) }

    override fun bindItem(item: FilesLandingItem) {
        currentItem = item as RecentFiles
        setupRecycler()
    }

    private fun setupRecycler() = with(binding.recycler) {
        // Rows are bound again whenever they are reused, so this count check stops the spacing
        // decoration from being added once more on each bind.
        if (itemDecorationCount < 1) addItemDecoration(itemDecoration)
        setHasFixedSize(true)
        // Qualified with the holder's name because, inside with(recycler), a plain adapter would
        // refer to the RecyclerView's own property.
        adapter = this@RecentFilesSectionViewHolder.adapter
        layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        this@RecentFilesSectionViewHolder.adapter.setupItems(currentItem.files)
    }

}

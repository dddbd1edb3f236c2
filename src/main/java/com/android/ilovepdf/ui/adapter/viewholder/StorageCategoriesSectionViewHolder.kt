/*
 * Hosts a nested recycler that lists a StorageCategories item's files through one
 * StorageCategoriesAdapter per holder. On tablets the recycler gets a tablet list format and a
 * margin grid decoration, and on other devices a plain list format. Each bind reapplies that
 * setup, reattaches the adapter and replaces its items with the new files.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.LandingStorageCategoriesItemBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.StorageCategoriesAdapter
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.ui.model.StorageCategories
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.android.ilovepdf.utils.ResourceUtils

class StorageCategoriesSectionViewHolder(itemView: View, private val itemListener: ItemListener<FileModel>) :
    BaseViewHolder<FilesLandingItem>(itemView) {

    private val binding = LandingStorageCategoriesItemBinding.bind(itemView)
    private lateinit var currentItem: StorageCategories
    /**
     * Created once per holder and reused across binds, and it forwards clicks to itemListener.
     */
    private val adapter: StorageCategoriesAdapter by lazy { StorageCategoriesAdapter(itemListener) }

    private val isTablet: Boolean by lazy { ResourceUtils.isTablet(itemView.context) }
    /**
     * This is half of grid_item_margin, e.g. 16px becomes 8px. Integer division drops any
     * remainder, so 15px gives 7px.
     */
    private val recyclerMargin: Int by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2 }
    private val gridItemDecoration: MarginGridItemDecoration by lazy {
        MarginGridItemDecoration(recyclerMargin)
    }

    override fun bindItem(item: FilesLandingItem) {
        currentItem = item as StorageCategories
        setupRecycler()
    }

    private fun setupRecycler() {
        if (isTablet) {
            binding.recycler.setToTabletListFormat(2)
            // The decoration is removed before it is added, so repeated binds of the same holder
            // keep one decoration instead of stacking margins.
            binding.recycler.removeItemDecoration(gridItemDecoration)
            binding.recycler.addItemDecoration(gridItemDecoration)
        } else {
            binding.recycler.setToListFormat()
        }
        binding.recycler.adapter = adapter
        adapter.setItems(currentItem.files)
    }
}

/*
 * Renders one landing section as a header above a nested list of storage categories. A full bind
 * sets the header text from the section type, sets up the nested recycler's layout and decoration
 * for tablet or phone, attaches the holder's category adapter and passes it the section's list. A
 * bind with a payload only refreshes that list, and only when the LIST_CHANGED flag is set.
 * currentItem must be assigned before any setup method runs, because each one reads it.
 */
package com.android.ilovepdf.ui.adapter.filesLanding.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemStorageCategoriesSectionBinding
import com.android.ilovepdf.ui.adapter.filesLanding.FilesCategoryAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.android.ilovepdf.utils.ResourceUtils

class StorageCategoriesViewHolder(itemView: View, private val onClick: (FilesLandingStorageCategory) -> Unit) : BaseViewHolder<SectionUIModel>(itemView) {
    private val binding = ItemStorageCategoriesSectionBinding.bind(itemView)
    /**
     * Both bind methods assign this first. Reading it before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentItem: SectionUIModel

    /**
     * Created once per holder and reused across rebinds, so a recycled holder keeps the same
     * adapter and the same click callback.
     */
    private val adapter by lazy { FilesCategoryAdapter(onClick) }

    private val isTablet by lazy { ResourceUtils.isTablet(itemView.context) }

    /**
     * Half of grid_item_margin, using integer division: a 16px dimension gives 8, and 15px gives
     * 7.
     */
    private val recyclerMargin by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2 }

    /**
     * A single instance, so the remove call in setupRecycler matches the decoration that was added
     * earlier.
     */
    private val gridItemDecoration by lazy { MarginGridItemDecoration(recyclerMargin) }

    override fun bindItem(item: SectionUIModel) {
        currentItem = item
        setupHeader()
        setupRecycler()
    }

    /**
     * Skips the header and layout work. A missing flag defaults to false, so the list is left as
     * it is.
     */
    override fun bindItemWithPayload(item: SectionUIModel, payload: Bundle) {
        currentItem = item
        if (payload.getBoolean("LIST_CHANGED", false)) {
            setupList()
        }
    }

    private fun setupHeader() {
        with(binding) {
            // BIN_STORAGE shows the preference_others string, and any unlisted section type falls
            // back to unknown.
            val stringRes = when (currentItem.sectionType) {
                SectionTypeModel.STORAGE_CATEGORIES -> R.string.storage_categories
                SectionTypeModel.CLOUD_STORAGE -> R.string.cloud_storage
                SectionTypeModel.BIN_STORAGE -> R.string.preference_others
                else -> R.string.unknown
            }
            header.text = itemView.context.getString(stringRes)
            // Clears all four compound drawables, so the header shows text only whatever was set
            // on it before.
            header.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun setupRecycler() {
        with(binding) {
            when {
                isTablet -> {
                    recycler.setToTabletListFormat(2)
                    // Removing before adding keeps exactly one decoration when this holder is
                    // bound again. Without it, margins would stack on every full bind.
                    recycler.removeItemDecoration(gridItemDecoration)
                    recycler.addItemDecoration(gridItemDecoration)
                }
                !isTablet -> recycler.setToListFormat()
            }
            recycler.adapter = adapter
            setupList()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupList() {
        // The section's list is expected to hold only FilesLandingStorageCategory items. Generic
        // erasure means the cast itself does not check the elements.
        adapter.setupItems(currentItem.list as List<FilesLandingStorageCategory>)
    }

    companion object {
        /**
         * Inflates without attaching to parent, because RecyclerView attaches the view itself.
         */
        fun getViewHolder(
            parent: ViewGroup,
            onClick: (FilesLandingStorageCategory) -> Unit
        ): StorageCategoriesViewHolder = StorageCategoriesViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_storage_categories_section, parent, false), onClick
        )
    }
}

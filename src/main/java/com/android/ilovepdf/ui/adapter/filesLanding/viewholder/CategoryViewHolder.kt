/*
 * Displays one storage category row: a title and icon chosen from the category type, its file
 * count, and a click that reports the item through onClick. A full bind sets every view. A payload
 * bind, driven by StorageCategoryDiffUtils, redraws only the count and only when
 * NUMBER_OF_FILES_CHANGED is true. Both paths store the item in currentItem first, because the
 * setup helpers and the click listener read it from there.
 */
package com.android.ilovepdf.ui.adapter.filesLanding.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemStorageCategoryBinding
import com.android.ilovepdf.ui.adapter.filesLanding.diffUtils.StorageCategoryDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.utils.ResourceUtils

class CategoryViewHolder(
    itemView: View,
    private val onClick: (FilesLandingStorageCategory) -> Unit
): BaseViewHolder<FilesLandingStorageCategory>(itemView) {

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            onClick: (FilesLandingStorageCategory) -> Unit
        ): CategoryViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself, while the parent
            // still supplies its layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_storage_category, parent, false)

            return CategoryViewHolder(view, onClick)
        }
    }

    private val binding = ItemStorageCategoryBinding.bind(itemView)
    /**
     * Every bind assigns this before any helper reads it, so a helper that ran before the first
     * bind would throw.
     */
    private lateinit var currentItem: FilesLandingStorageCategory

    override fun bindItem(item: FilesLandingStorageCategory) {
        currentItem = item
        setupInfo()
        // The lambda reads currentItem when the click happens, so a later payload bind that swaps
        // the item without resetting the listener still reports the newest item.
        itemView.setOnClickListener { onClick(currentItem) }
    }

    override fun bindItemWithPayload(item: FilesLandingStorageCategory, payload: Bundle) {
        currentItem = item
        // The default of false leaves the view untouched when the Bundle is empty or lacks the
        // key.
        if (payload.getBoolean(StorageCategoryDiffUtils.NUMBER_OF_FILES_CHANGED, false)) {
            setupNumberOfFiles()
        }
    }

    private fun setupInfo() = binding.apply {
        title.text = itemView.context.getString(getTitleRes(currentItem.type))
        icon.setImageDrawable(ResourceUtils.getDrawable(itemView.context, getIconRes(currentItem.type)))
        setupNumberOfFiles()
    }

    private fun setupNumberOfFiles() {
        binding.files.text = currentItem.numberOfFiles.toString()
    }

    /**
     * The when has no else, so it covers every Type, and adding a new Type breaks compilation here
     * and in getIconRes until each one gets a branch.
     */
    private fun getTitleRes(categoryType: FilesLandingStorageCategory.Type) = when(categoryType) {
        FilesLandingStorageCategory.Type.INTERNAL_STORAGE -> R.string.internal_storage
        FilesLandingStorageCategory.Type.DOWNLOADS -> R.string.downloads
        FilesLandingStorageCategory.Type.I_LOVE_PDF -> R.string.i_love_pdf_folder_shortcut
        FilesLandingStorageCategory.Type.PROCESSED_FILES -> R.string.processed
        FilesLandingStorageCategory.Type.SD_CARD -> R.string.sd_card
        FilesLandingStorageCategory.Type.BIN_STORAGE -> R.string.bin_title_name
    }

    private fun getIconRes(categoryType: FilesLandingStorageCategory.Type) = when(categoryType) {
        FilesLandingStorageCategory.Type.INTERNAL_STORAGE -> R.drawable.ic_round_smartphone_24
        FilesLandingStorageCategory.Type.DOWNLOADS -> R.drawable.ic_round_download_24
        FilesLandingStorageCategory.Type.I_LOVE_PDF -> R.drawable.ic_ilovepdf_shortcut
        FilesLandingStorageCategory.Type.PROCESSED_FILES -> R.drawable.ic_processed
        FilesLandingStorageCategory.Type.SD_CARD -> R.drawable.ic_round_sd_card_24
        FilesLandingStorageCategory.Type.BIN_STORAGE -> R.drawable.ic_bin_storage
    }
}

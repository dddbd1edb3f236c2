/*
 * Shows one storage category's title, icon and file count. On tap it passes the category's
 * FileModel and the whole row view to the listener.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View

import androidx.core.view.ViewCompat

import com.android.ilovepdf.databinding.ItemStorageCategoryBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.model.StorageCategory
import com.android.ilovepdf.utils.ResourceUtils

class StorageCategoryViewHolder(
    itemView: View,
    private val itemListener: ItemListener<FileModel>
) : BaseViewHolder<StorageCategory>(itemView) {

    private val binding = ItemStorageCategoryBinding.bind(itemView)

    override fun bindItem(item: StorageCategory) {
        binding.title.text = itemView.context.getText(item.titleRes)
        binding.icon.setImageDrawable(ResourceUtils.getDrawable(itemView.context, item.iconRes))
        // The count is shown as plain digits from totalFiles.
        binding.files.text = item.fileModel.totalFiles.toString()
        itemView.setOnClickListener {
            itemListener.onItemClickListenerWithTransition(item.fileModel, itemView)
        }
        // The row's transition name is the file model's path, so the view passed on tap carries a
        // name tied to that file.
        ViewCompat.setTransitionName(itemView, item.fileModel.path)
    }
}

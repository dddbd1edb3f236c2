/*
 * Builds the files landing screen as a stack of sections, one row per SectionUIModel, with the
 * holder chosen by its sectionType. Data enters through setupItems and is diffed with
 * SectionDiffUtils. getItemViewType maps each section to an int, and onCreateViewHolder turns that
 * int into a holder wired with the matching callbacks. Storage and bin sections share
 * StorageCategoriesViewHolder but get different category callbacks, while cloud sections get the
 * account callbacks.
 */
package com.android.ilovepdf.ui.adapter.filesLanding

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.android.common.models.CloudType
import com.android.ilovepdf.ui.adapter.filesLanding.viewholder.CloudStorageViewHolder
import com.android.ilovepdf.ui.adapter.filesLanding.viewholder.StorageCategoriesViewHolder
import com.android.ilovepdf.ui.adapter.home.diffUtils.SectionDiffUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.ui.utils.CloudMoreOptionsUtils

class FilesLandingAdapter(
    private val onCategoryClick: (FilesLandingStorageCategory) -> Unit,
    private val onAddAccountClick: (CloudType) -> Unit,
    private val onAccountClick: (CloudAccountModel) -> Unit,
    private val onMoreClick: (CloudAccountModel, CloudMoreOptionsUtils?) -> Unit,
    private val onBinCategoryClick: (FilesLandingStorageCategory) -> Unit,
) : RecyclerView.Adapter<BaseViewHolder<SectionUIModel>>() {

    private val differ = AsyncListDiffer(this, SectionDiffUtils().diffUtilCallback)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Storage and bin get separate view types even though they use the same holder class. That way
     * a recycled holder keeps the callback it was created with for the right kind of section.
     */
    override fun getItemViewType(position: Int): Int {
        val model = differ.currentList[position]
        // Any other sectionType maps to UNKNOWN (-1), and onCreateViewHolder then throws when that
        // row's holder is created.
        return when (model.sectionType) {
            SectionTypeModel.STORAGE_CATEGORIES -> STORAGE_CATEGORY
            SectionTypeModel.CLOUD_STORAGE -> CLOUD_STORAGE
            SectionTypeModel.BIN_STORAGE -> BIN_STORAGE
            else -> UNKNOWN
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SectionUIModel> {
        return when (viewType) {
            STORAGE_CATEGORY -> {
                StorageCategoriesViewHolder.getViewHolder(parent, onCategoryClick)
            }

            CLOUD_STORAGE -> {
                CloudStorageViewHolder.getViewHolder(
                    parent = parent,
                    onAddAccountClick = onAddAccountClick,
                    onAccountClick = onAccountClick,
                    onMoreClick = onMoreClick
                )
            }

            BIN_STORAGE -> {
                StorageCategoriesViewHolder.getViewHolder(parent, onBinCategoryClick)
            }

            else -> {
                throw Exception()
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SectionUIModel>, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<SectionUIModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val model = differ.currentList[position]
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            // Does a partial bind with the first payload when it is a Bundle; otherwise the whole
            // section is rebound.
            holder.bindItemWithPayload(model, payloads[0] as Bundle)
        } else {
            holder.bindItem(model)
        }
    }

    /**
     * The list is handed straight to the differ, so changing this same instance and submitting it
     * again has no effect; pass a new list instead.
     */
    fun setupItems(items: MutableList<SectionUIModel>) {
        differ.submitList(items)
    }

    /**
     * Only distinctness matters for these ids, because RecyclerView keeps a separate pool of
     * recycled holders for each type.
     */
    companion object {
        private const val UNKNOWN = -1
        private const val STORAGE_CATEGORY = 1
        private const val CLOUD_STORAGE = 2
        private const val BIN_STORAGE = 3
    }
}

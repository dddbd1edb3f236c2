/*
 * Binds a section item that shows a text header above a nested list of cloud storage entries. A
 * full bind stores the item, sets the header text from its section type, checks premium status on
 * a background dispatcher and fills a lazily created adapter that receives the three click
 * callbacks. A payload bind only refreshes that adapter's items, and only when the bundle flags a
 * list change. The companion function inflates the layout and passes the callbacks into a new
 * holder.
 */
package com.android.ilovepdf.ui.adapter.filesLanding.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.common.models.CloudType
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemStorageCategoriesSectionBinding
import com.android.ilovepdf.ui.adapter.filesLanding.CloudStorageAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.ui.utils.CloudMoreOptionsUtils
import com.github.satoshun.coroutine.autodispose.view.getAutoDisposeScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudStorageViewHolder(
    itemView: View,
    private val onAddAccountClick: (CloudType) -> Unit,
    private val onAccountClick: (CloudAccountModel) -> Unit,
    private val onMoreClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit
) :
    BaseViewHolder<SectionUIModel>(itemView), KoinComponent {

    /**
     * Must be set by one of the bind methods before the setup functions run, or reading it throws.
     */
    private lateinit var currentItem: SectionUIModel
    internal val binding: ItemStorageCategoriesSectionBinding = ItemStorageCategoriesSectionBinding.bind(itemView)
    /**
     * Created on first use and then kept for the life of this holder, so later binds reuse the
     * same adapter.
     */
    private val adapter: CloudStorageAdapter by lazy {
        CloudStorageAdapter(
            onAddAccountClick,
            onAccountClick,
            onMoreClick
        )
    }
    private val getIsPremiumUseCase: GetIsPremiumUseCase by inject()

    override fun bindItem(item: SectionUIModel) {
        currentItem = item
        setupHeader()
        setupRecycler()
    }

    override fun bindItemWithPayload(item: SectionUIModel, payload: Bundle) {
        currentItem = item
        // A missing key reads as false, so such a payload only swaps the stored item and leaves
        // header and list alone.
        val listChanged = payload.getBoolean("LIST_CHANGED", false)
        if (listChanged) {
            setupList()
        }
    }

    private fun setupHeader() {
        // Section types other than the two listed show the unknown string.
        binding.header.text = itemView.context.getString(
            when (currentItem.sectionType) {
                SectionTypeModel.STORAGE_CATEGORIES -> R.string.storage_categories
                SectionTypeModel.CLOUD_STORAGE -> R.string.cloud_storage
                else -> R.string.unknown
            }
        )
        // The use case runs on the IO dispatcher, and the view change is moved back to Main.
        itemView.getAutoDisposeScope().launch(Dispatchers.IO) {
            val isPremium = getIsPremiumUseCase.execute()
            // Premium users get the header without its drawables
            if (isPremium) withContext(Dispatchers.Main) {
                binding.header.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    private fun setupRecycler() {
        binding.recycler.setToListFormat()
        binding.recycler.setAdapter(adapter)
        setupList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupList() {
        // Generics are erased, so a list with other element types passes this cast and fails only
        // when an element is read as a section.
        adapter.setupItems(currentItem.list as List<CloudStorageTypeSection>)
    }

    companion object {

        fun getViewHolder(
            parent: ViewGroup,
            onAddAccountClick: (CloudType) -> Unit,
            onAccountClick: (CloudAccountModel) -> Unit,
            onMoreClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit
        ): CloudStorageViewHolder {
            // The view is not attached here because the parent list attaches it itself.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_storage_categories_section, parent, false)
            return CloudStorageViewHolder(
                itemView = view,
                onAddAccountClick = onAddAccountClick,
                onAccountClick = onAccountClick,
                onMoreClick = onMoreClick
            )
        }
    }

}

/*
 * Binds one cloud storage provider section of the files landing list: a title and icon chosen from
 * the section's cloud type, an add-account button, and a nested list of that provider's accounts.
 * bindItem must run first, because it sets currentItem, which the click handlers and the payload
 * rebind read. Clicks on nested account rows come back through ItemListener and go to the
 * constructor callbacks. A partial rebind whose payload sets the ACCOUNT_LIST_CHANGED flag only
 * refreshes the account list.
 */
package com.android.ilovepdf.ui.adapter.filesLanding.viewholder

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.android.common.models.CloudType
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.cloud.LaunchCloudOnClickOrPremium
import com.android.ilovepdf.databinding.ItemCloudStorageTypeBinding
import com.android.ilovepdf.extensions.getCloudDrawable
import com.android.ilovepdf.ui.adapter.CloudAccountAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.utils.CloudMoreOptionsUtils
import com.android.ilovepdf.utils.BottomPaddingDecoration
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import kotlinx.coroutines.launch

class CloudTypeViewHolder(
    itemView: View,
    val onAddClick: (CloudType) -> Unit,
    private val onAccountClick: (CloudAccountModel) -> Unit,
    private val onMoreClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit
) : BaseViewHolder<CloudStorageTypeSection>(itemView), ItemListener<CloudAccountModel> {

    /**
     * lateinit, so reading it before the first bindItem throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentItem: CloudStorageTypeSection
    private val binding = ItemCloudStorageTypeBinding.bind(itemView)

    /**
     * Created once per holder and reused on every bind; this holder is its item listener.
     */
    private val adapter by lazy { CloudAccountAdapter(this) }
    private val bottomItemDecorator: BottomPaddingDecoration by lazy {
        BottomPaddingDecoration(itemView.context.resources.getDimensionPixelSize(R.dimen._16sdp))
    }
    private val isTablet by lazy { ResourceUtils.isTablet(itemView.context) }

    /**
     * Integer division, so an odd pixel size such as 15 yields 7.
     */
    private val recyclerMargin by lazy { itemView.context.resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2 }
    private val gridItemDecoration by lazy { MarginGridItemDecoration(recyclerMargin) }

    override fun bindItem(item: CloudStorageTypeSection) {
        currentItem = item
        setupInfo()
        setupRecycler()
        val premium = LaunchCloudOnClickOrPremium(itemView.context, PremiumFrom.CLOUD_STORAGE)
        binding.addAccount.setOnClickListener {
            // The coroutine is tied to the root view. currentItem is read at click time, so a
            // rebound holder adds to its newest cloud type.
            binding.root.autoDisposeScope.launch {
                // onAddClick runs only inside the block passed to premium.onClick, so that call
                // decides whether it runs at all.
                premium.onClick {
                    onAddClick(currentItem.cloudType)
                }
            }
        }
    }

    override fun bindItemWithPayload(item: CloudStorageTypeSection, payload: Bundle) {
        currentItem = item
        // A missing key reads as false, so other payloads only swap currentItem without redrawing
        // the list.
        if (payload.getBoolean("ACCOUNT_LIST_CHANGED", false))
            setupList()
    }

    private fun setupInfo() {
        binding.title.text = itemView.context.getString(getTitleRes(currentItem.cloudType))
        binding.icon.setImageDrawable(ResourceUtils.getDrawable(itemView.context, currentItem.cloudType.getCloudDrawable()))
    }

    private fun setupRecycler() {
        if (isTablet) {
            binding.recycler.setToTabletListFormat(2)
            // bindItem runs again each time the holder is reused, so removing first keeps the same
            // decoration from stacking and adding its spacing again.
            binding.recycler.removeItemDecoration(gridItemDecoration)
            binding.recycler.addItemDecoration(gridItemDecoration)
        } else {
            binding.recycler.setToListFormat()
            binding.recycler.removeItemDecoration(bottomItemDecorator)
            binding.recycler.addItemDecoration(bottomItemDecorator)
        }
        // setupList then loads the accounts from currentItem.
        binding.recycler.adapter = adapter
        setupList()
    }

    private fun setupList() {
        adapter.setupList(currentItem.accounts)
    }

    /**
     * The when is exhaustive over CloudType, so a new cloud type needs a branch here to compile.
     */
    private fun getTitleRes(type: CloudType) =
        when (type) {
            CloudType.Drive -> R.string.cloud_storage_drive
            CloudType.Dropbox -> R.string.cloud_storage_dropbox
            CloudType.OneDrive -> R.string.cloud_storage_one_drive
            CloudType.SharePoint -> R.string.cloud_storage_share_point
        }

    override fun onItemClickListener(item: CloudAccountModel) {
        onAccountClick(item)
    }

    override fun onItemMoreClick(item: CloudAccountModel) {
        // Matches on accountId rather than object equality; an unknown account gives -1 and no
        // popup.
        val itemPosition = currentItem.accounts.indexOfFirst { item.accountId == it.accountId }
        if (itemPosition == -1) return

        val context = itemView.context
        // Finds the row's more button to anchor the popup; each step is null-safe.
        val anchorView = binding.recycler.layoutManager
            ?.getChildAt(itemPosition)
            ?.findViewById<View>(R.id.more)

        val popupMenu = PopupMenu(context, anchorView)
        popupMenu.gravity = Gravity.END

        popupMenu.inflate(R.menu.menu_cloud_account)
        // Returning true marks the menu click as handled; any other item id returns false.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.logOut -> {
                    onMoreClick(item, CloudMoreOptionsUtils.LOG_OUT)
                    true
                }
                R.id.showConsumption -> {
                    onMoreClick(item, CloudMoreOptionsUtils.STORAGE)
                    true
                }
                else -> false
            }
        }
        popupMenu.show()
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            onClick: (CloudType) -> Unit,
            onAccountClick: (CloudAccountModel) -> Unit,
            onMoreClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit
        ): CloudTypeViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            return CloudTypeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cloud_storage_type, parent, false),
                onClick,
                onAccountClick,
                onMoreClick
            )
        }
    }
}

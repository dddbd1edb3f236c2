/*
 * Shows a connected cloud storage account as a list row. The email is the title, the account name
 * is the description, and the avatar is loaded through CloudImageLoader. The folder icon is fixed,
 * and a provider icon sits beside the email. A tap launches a coroutine in the view's
 * auto-disposing scope and passes through LaunchCloudOnClickOrPremium, whose onClick lambda gives
 * the account held in currentItem to the callback.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.cloud.LaunchCloudOnClickOrPremium
import com.android.ilovepdf.databinding.CloudAccountFileItemBinding
import com.android.ilovepdf.extensions.getCloudDrawable
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FolderColorModel
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.utils.CloudImageLoader
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudAccountFileViewHolder(itemView: View,
                                 val onAccountClick: ((CloudAccountModel) -> Unit)? = null
) :
    BaseViewHolder<File>(itemView), KoinComponent {
    private val binding = CloudAccountFileItemBinding.bind(itemView)

    /**
     * Set in bindItem before the click listener is registered, so a tap always reads the account
     * from the latest bind.
     */
    private lateinit var currentItem: CloudAccountModel

    /**
     * Resolved through Koin, which this holder can use because it implements KoinComponent.
     */
    private val cloudImageLoader: CloudImageLoader by inject()

    private val premiumClickListener: LaunchCloudOnClickOrPremium by lazy {
        LaunchCloudOnClickOrPremium(itemView.context, PremiumFrom.CLOUD_STORAGE)
    }

    override fun bindItem(item: File) {
        // Smart-casts item for the rest of the method; any other File type throws here.
        item as CloudAccountModel
        currentItem = item
        binding.name.text = item.email
        binding.description.text = item.name
        cloudImageLoader.loadAvatar(item.type, item.avatarUrl, item.accountId, binding.avatar)
        binding.folderIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, FolderColorModel.FOLDER_1.iconRes))
        binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(itemView.context, currentItem.type.getCloudDrawable()), null, null, null)

        itemView.setOnClickListener {
            // The coroutine runs in a scope tied to the view, so leaving the window cancels
            // pending work.
            itemView.autoDisposeScope.launch {
                premiumClickListener.onClick {
                    onAccountClick?.invoke(currentItem)
                }
            }
        }
    }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            onAccountClick: ((CloudAccountModel) -> Unit)?
        ): CloudAccountFileViewHolder {
            return CloudAccountFileViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cloud_account_file_item, parent, false),
                onAccountClick
            )
        }
    }

}

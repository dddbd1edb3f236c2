/*
 * Binds a connected cloud account row that shows the account's avatar and email. A tap on the row
 * goes through a premium check before the listener's item click, while the more button reports
 * straight to the listener. The image loader is injected by Koin, so Koin must be started before
 * the first bind.
 */
package com.android.ilovepdf.ui.adapter.viewholder.cloud

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.cloud.LaunchCloudOnClickOrPremium
import com.android.ilovepdf.databinding.ItemLandingCloudAccountBinding
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.utils.CloudImageLoader
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudAccountViewHolder(itemView: View,val onItemListener : ItemListener<CloudAccountModel>) : BaseViewHolder<CloudAccountModel>(itemView),
    KoinComponent {

    private val cloudImageLoader: CloudImageLoader by inject()
    private val binding = ItemLandingCloudAccountBinding.bind(itemView)
    override fun bindItem(item: CloudAccountModel) {


        cloudImageLoader.loadAvatar(item.type,item.avatarUrl,item.accountId,binding.icon)
        binding.title.setText(item.email)


        // A new checker is built on every bind, using this row's context and the cloud storage
        // premium source.
        val premium = LaunchCloudOnClickOrPremium(
            context = itemView.context,
            premiumFrom = PremiumFrom.CLOUD_STORAGE
        )

        binding.root.setOnClickListener {
            // The check runs in a coroutine scope tied to the row view. The item click is handed
            // over as a block, so onClick decides whether it fires.
            binding.root.autoDisposeScope.launch {
                premium.onClick {
                    onItemListener.onItemClickListener(item)
                }
            }
        }

        // Unlike the row tap, the more button skips the premium check.
        binding.more.setOnClickListener{
            onItemListener.onItemMoreClick(item)

        }





    }

    companion object {

        fun getViewHolder(
            parent: ViewGroup,
            itemListener: ItemListener<CloudAccountModel>,
            ): CloudAccountViewHolder {
            // Инфалим базовую вью
            val inflater = LayoutInflater.from(parent.context)
            val view: View = inflater.inflate(R.layout.item_landing_cloud_account, parent, false)
            return CloudAccountViewHolder(view,itemListener)
        }
    }
}

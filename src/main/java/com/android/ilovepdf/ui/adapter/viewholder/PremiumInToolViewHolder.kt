/*
 * Shows a "get premium" tile in either a grid or a list layout, picked by gridFormat when the
 * holder is built. Both layouts are read through findViewById with shared ids, so one bindItem
 * fills either. The item is cast to BannerWithImageModel and stored, and the click handler reads
 * that stored model when a click happens.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumGridToolItemBinding
import com.android.ilovepdf.databinding.PremiumToolItemBinding
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.utils.BannerClickUtil
import com.android.ilovepdf.utils.ResourceUtils

/**
 * gridFormat is nullable but unwrapped with !!, so passing null throws at construction.
 */
class PremiumInToolViewHolder(itemView: View, private val gridFormat: Boolean? = true) :
    BaseViewHolder<Listable>(itemView) {

    private lateinit var currentItem: BannerWithImageModel

    /**
     * The layout type is fixed for the holder's life. A holder built for the grid never binds the
     * list layout.
     */
    private val binding: ViewBinding =
        if (gridFormat!!) {
            PremiumGridToolItemBinding.bind(itemView)
        } else {
            PremiumToolItemBinding.bind(itemView)
        }

    override fun bindItem(item: Listable) {
        // Any Listable that is not a BannerWithImageModel throws ClassCastException here.
        currentItem = item as BannerWithImageModel
        itemView.context.apply {
            val title = binding.root.findViewById<TextView>(R.id.toolTitle)
            ResourceUtils.setupText(this, title, R.string.get_premium)
            val premiumIcon = binding.root.findViewById<ImageView>(R.id.toolImage)
            premiumIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_round_premium))
            val background =
                if (gridFormat!!) {
                    R.drawable.premium_item_background
                } else R.drawable.premium_item_background_list
            // The safe call skips the background when the bound layout has no backgroundImage
            // view.
            binding.root.findViewById<ImageView>(R.id.backgroundImage)?.setImageResource(background)
            binding.root.findViewById<ImageView>(R.id.backgroundImage)?.visibility = View.VISIBLE
            binding.root.setOnClickListener {
                // Reads currentItem at click time, so it uses the latest bound banner. The click
                // throws if type, action or action.type is null.
                BannerClickUtil.onBannerClick(
                    itemView.context,
                    currentItem.type!!,
                    currentItem.action!!.type!!
                )
            }
        }
    }
}

/*
 * Binds a landing-list item that is an image banner: sizes and loads its image through
 * ExperimentUtils and forwards clicks to BannerClickUtil.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import com.android.ilovepdf.databinding.ItemImageBannerBinding
import com.android.ilovepdf.presentation.utils.ExperimentUtils
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.ui.utils.BannerClickUtil

class BannerWithImageViewHolder(
    itemView: View
) : BaseViewHolder<FilesLandingItem>(itemView) {

    private val binding = ItemImageBannerBinding.bind(itemView)
    private lateinit var currentItem: BannerWithImageModel

    private fun setupImage() {
        ExperimentUtils.setupBannerInContainer(binding.container,binding.image, currentItem)
        binding.root.setOnClickListener {
            // currentItem is read when the click happens, so a recycled holder reports its latest
            // item; the !! operators throw if type, action or action.type is null.
            BannerClickUtil.onBannerClick(itemView.context, currentItem.type!!, currentItem.action!!.type!!)
        }
    }

    override fun bindItem(item: FilesLandingItem) {
        // Any other FilesLandingItem subtype throws ClassCastException here.
        currentItem = item as BannerWithImageModel
        setupImage()
    }
}

/*
 * Shows the scanner premium category as an image loaded with Glide, plus an animation that plays
 * while the view is attached and is cancelled on detach or recycle. Callers can also seek the
 * animation to a given frame through playAnimation.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumCategoryScannerBinding
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.bumptech.glide.Glide

class PremiumScannerViewHolder(itemView: View) : BaseViewHolder<PremiumCategory>(itemView) {

    private val binding: PremiumCategoryScannerBinding = PremiumCategoryScannerBinding.bind(itemView)

    override fun bindItem(item: PremiumCategory) {
        // The image is fixed and does not depend on the item.
        Glide.with(itemView.context).load(R.raw.premium_category_scanner_image).into(binding.image)
    }

    fun playAnimation(progress:Float){
        // Progress is clamped to the range 0 to 1, so 1.3 shows the last frame and -0.2 shows the
        // first.
        binding.animation.progress = progress.coerceIn(0f,1f)
    }

    override fun onViewAttachedToWindow() {
        binding.animation.playAnimation()
    }

    override fun onViewDetachedFromWindow() {
        binding.animation.cancelAnimation()
    }

    override fun onViewRecycled() {
        binding.animation.cancelAnimation()
    }


    companion object {
        fun getViewHolder(parent: ViewGroup): PremiumScannerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.premium_category_scanner, parent, false)
            return PremiumScannerViewHolder(view)
        }
    }
}

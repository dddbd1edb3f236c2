/*
 * Holds a looping animation whose frame is moved by list scrolling rather than by time. onScrolled
 * nudges its progress by the scroll delta, and detaching or recycling cancels any running
 * playback. The bound category is not read.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumCategoryCloudBinding
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder

class PremiumCloudViewHolder(itemView: View) : BaseViewHolder<PremiumCategory>(itemView) {

    private val binding: PremiumCategoryCloudBinding = PremiumCategoryCloudBinding.bind(itemView)

    val interpolator = AccelerateDecelerateInterpolator()

    fun onScrolled(dy: Float, maxOffset: Int, currentOffset: Int) {
        // Each scrolled pixel moves progress by 0.0009, so dy = 100 advances it by 0.09, and a
        // negative dy steps it backward.
        var value = binding.animation.progress + dy * 0.0009f

        // Wrap the progress around so the animation loops while scrolling
        if (value > 1.0f) value = 0f
        else if (value < 0) value = 1f

        binding.animation.progress = value
    }

    override fun onViewDetachedFromWindow() {
        binding.animation.cancelAnimation()
    }

    override fun onViewRecycled() {
        binding.animation.cancelAnimation()
    }

    /**
     * Playback is not started here, so the frame changes only through onScrolled.
     */
    override fun onViewAttachedToWindow() {
    }

    override fun bindItem(item: PremiumCategory) {
    }

    companion object {
        fun getViewHolder(parent: ViewGroup): PremiumCloudViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.premium_category_cloud, parent, false)
            return PremiumCloudViewHolder(view)
        }
    }
}

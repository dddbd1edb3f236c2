/*
 * Binds a banner model into a recycled list row: a tap on the banner sends a click event and runs
 * the banner's action, and a tap on the close button sends a close event, shrinks the row and then
 * tells BannerListener. Because rows are reused, bindItem must restore the scale and the close
 * button's enabled state that an earlier close left behind, before the listeners are set up again.
 */
package com.android.ilovepdf.ui.adapter.viewholder.banner

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.ItemImageBannerBinding
import com.android.ilovepdf.presentation.utils.BannerUtils
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.ui.utils.BannerClickUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BannerWithImageViewHolder(
    itemView: View,
    private val bannerListener: BannerListener
) : BaseViewHolder<FilesLandingItem>(itemView), KoinComponent {

    private val binding: ItemImageBannerBinding = ItemImageBannerBinding.bind(itemView)

    private lateinit var currentItem: BannerWithImageModel

    private val analyticsSender: AnalyticsSender by inject()

    override fun bindItem(item: FilesLandingItem) {
        currentItem = item as BannerWithImageModel
        // A row reused after a close animation still has scale 0 and a disabled close button, so
        // both are reset here or the new banner would be invisible or unclosable.
        itemView.scaleX = 1f
        itemView.scaleY = 1f
        binding.closeButton.isEnabled = true
        setupImage()
    }

    private fun setupImage() {
        BannerUtils.setupBannerInContainer(binding.container, binding.image, currentItem)

        binding.root.setOnClickListener {
            // The listeners read currentItem when they fire, so they act on the item bound last;
            // bannerId, action and its inner action must be non-null or !! throws.
            analyticsSender.sendBannerClick(currentItem.bannerId!!)
            BannerClickUtil.onBannerClick(itemView.context, currentItem.action!!.action!!)
        }

        binding.closeButton.visibility = if (currentItem.closeable!!) View.VISIBLE else View.GONE
        binding.closeButton.setOnClickListener {
            // Disabling the button first keeps repeated taps from sending extra close events and
            // starting overlapping animations during the 200 ms shrink.
            it.isEnabled = false
            analyticsSender.sendBannerClosed(currentItem.bannerId!!)
            closeAnimation()
        }
    }

    // Shrinks the banner to nothing, then notifies the listener that it was closed.
    private fun closeAnimation() {
        val scaleX = ObjectAnimator.ofFloat(itemView, View.SCALE_X, 1f, 0f)
        val scaleY = ObjectAnimator.ofFloat(itemView, View.SCALE_Y, 1f, 0f)

        val animatorSet = AnimatorSet()
        animatorSet.interpolator = FastOutLinearInInterpolator()
        animatorSet.duration = 200
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            // Notifying only here delays removal until the row has visibly shrunk to scale 0.
            override fun onAnimationEnd(animator: Animator) {
                bannerListener.onCloseBanner(currentItem)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
        animatorSet.start()
    }
}

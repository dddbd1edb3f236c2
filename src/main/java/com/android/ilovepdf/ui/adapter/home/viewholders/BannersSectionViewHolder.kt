/*
 * Shows a home section's banners in a horizontal ViewPager2 that loops and advances on its own.
 * Each bind stores the section and reruns setupViewPager, which feeds the list to
 * BannerSliderAdapter, rebuilds the tab indicator and the edge-wrapping page callback, and parks
 * the pager on page 1. A coroutine timer started on attach, and restarted on touch down or up,
 * calls slideToNextBanner every four seconds. Closing a banner notifies the outer listener, then
 * rebinds without that banner.
 */
package com.android.ilovepdf.ui.adapter.home.viewholders

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemBannerSliderBinding
import com.android.ilovepdf.ui.adapter.BannerSliderAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerListener
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.utils.ResourceUtils
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BannersSectionViewHolder(itemView: View, private val bannerListener: BannerListener) :
    BaseViewHolder<SectionUIModel>(itemView), BannerListener {

    companion object {
        fun getViewHolder(parent: ViewGroup, bannerListener: BannerListener): BannersSectionViewHolder =
            BannersSectionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_banner_slider, parent, false),
                bannerListener
            )
    }

    private val binding: ItemBannerSliderBinding = ItemBannerSliderBinding.bind(itemView)
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var slideJob: Job? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Set by both bind methods and read by onViewAttachedToWindow and onCloseBanner, so a bind
     * must come first.
     */
    private lateinit var currentItem: SectionUIModel

    /**
     * The holder passes itself as listener, so banner closes reach onCloseBanner here.
     */
    internal val sliderAdapter: BannerSliderAdapter by lazy {
        BannerSliderAdapter(this)
    }

    override fun bindItem(item: SectionUIModel) {
        currentItem = item
        setupViewPager()
    }

    override fun bindItemWithPayload(item: SectionUIModel, payload: Bundle) {
        currentItem = item
        setupViewPager()
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        with(binding) {
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            viewPager.adapter = sliderAdapter
            // The cast is unchecked, so the section must hold only BannerWithImageModel items.
            sliderAdapter.setupItems(currentItem.list as List<BannerWithImageModel>)
            // Detaching the old mediator before building a new one keeps rebinds from leaving two
            // attached; with one item none is created.
            tabLayoutMediator?.detach()
            if (currentItem.list.size > 1) {
                tabLayoutMediator =
                    TabLayoutMediator(indicator, viewPager, false, tabIndicatorStrategy)
                tabLayoutMediator?.attach()
            }

            indicator.visibility = if (currentItem.list.size > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Jump from the edge pages back to the inner ones so the slider loops
            pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
            // Unregistering the old callback first keeps rebinds from stacking handlers.
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_IDLE || state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        when {
                            // On idle or drag start at an edge the pager jumps without animation:
                            // with itemCount 5, page 0 goes to 3 and page 4 goes to 1.
                            viewPager.currentItem == 0 -> viewPager.setCurrentItem(sliderAdapter.itemCount - 2, false)
                            viewPager.currentItem == sliderAdapter.itemCount - 1 -> viewPager.setCurrentItem(1, false)
                        }
                    }
                }
            }.also { viewPager.registerOnPageChangeCallback(it) }

            // Starting on page 1, the first inner page, lets a leftward swipe reach page 0 and
            // wrap.
            viewPager.setCurrentItem(1, false)

            // The listener sits on the pager's first child; onViewPagerTouch returns false so the
            // pager still handles the touch.
            viewPager.getChildAt(0)?.setOnTouchListener { _, event ->
                onViewPagerTouch(event)
            }
        }
    }

    private fun onViewPagerTouch(event: MotionEvent): Boolean {
        // Restarting on down and up pushes the next automatic slide four seconds past the user's
        // last touch.
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
            startSlideTimer()
        }

        return false
    }

    override fun onCloseBanner(banner: BannerWithImageModel) {
        bannerListener.onCloseBanner(banner)
        // Rebinding rebuilds the pager and returns to page 1; minus drops only the first equal
        // banner.
        bindItem(currentItem.copy(list = currentItem.list.minus(banner)))
    }

    override fun onViewAttachedToWindow() {
        if (shouldStartTimer()) {
            startSlideTimer()
        }
    }

    private fun startSlideTimer() {
        // Cancelling the old job keeps a single timer running; the first slide comes one full
        // delay after start.
        slideJob?.cancel()
        slideJob = itemView.autoDisposeScope.launch {
            // Slides to the next banner every 4 seconds
            withContext(Dispatchers.IO) { delay(4000L) }
            while (true) {
                withContext(Dispatchers.Main) { slideToNextBanner() }
                withContext(Dispatchers.IO) { delay(4000L) }
            }
        }
    }

    internal fun slideToNextBanner() {
        // Skips while a drag or settle is in progress; with itemCount 5, page 2 animates to 3,
        // while edges 0 and 4 jump to 3 and 1.
        if (sliderAdapter.itemCount > 1 && binding.viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            when (binding.viewPager.currentItem) {
                0 -> binding.viewPager.setCurrentItem(sliderAdapter.itemCount - 2, false)
                sliderAdapter.itemCount - 1 -> binding.viewPager.setCurrentItem(1, false)
                else -> binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
            }
        }
    }

    private fun shouldStartTimer(): Boolean {
        return currentItem.list.size > 1
    }

    private val tabIndicatorStrategy =
        TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.view.isEnabled = false
            // Tabs are disabled so they cannot be tapped, and both edge positions get the
            // slider_non_visible_indicator colour.
            if (position == 0 || position == sliderAdapter.itemCount - 1) {
                tab.view.setBackgroundColor(
                    ResourceUtils.getColor(
                        itemView.context,
                        R.color.slider_non_visible_indicator
                    )
                )
            }
        }
}

/*
 * Shows banners as a looping, auto-advancing pager inside a list row. Each bind hands the banners
 * to the adapter, replaces the tab indicator and page callback, and starts on position 1. Both the
 * callback and the timer treat the first and last adapter positions as edges and jump from them,
 * without animation, to the opposite inner position. The slide timer starts when the row attaches
 * or the pager is touched. A closed banner is passed to the outer listener and then removed by
 * rebinding.
 */
package com.android.ilovepdf.ui.adapter.viewholder.banner

import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemBannerSliderBinding
import com.android.ilovepdf.ui.adapter.BannerSliderAdapter
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.BannersModel
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.utils.ResourceUtils
import com.github.satoshun.coroutine.autodispose.view.getAutoDisposeScope
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BannerSliderViewHolder(
    itemView: View,
    private val bannerListener: BannerListener
): BaseViewHolder<FilesLandingItem>(itemView), BannerListener {

    private val binding = ItemBannerSliderBinding.bind(itemView)
    private var tabLayoutMediator: TabLayoutMediator? = null
    private lateinit var currentItem: BannersModel
    private var slideJob: Job? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Tabs cannot be clicked. The tabs for the first and last adapter positions get the
     * non-visible colour, matching the edge positions the pager jumps away from.
     */
    private val tabIndicatorStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
        tab.view.isEnabled = false
        if (position == 0 || position == sliderAdapter.itemCount - 1){
            tab.view.setBackgroundColor(
                ResourceUtils.getColor(
                    itemView.context,
                    R.color.slider_non_visible_indicator
                )
            )
        }
    }
    internal val sliderAdapter: BannerSliderAdapter by lazy {
        BannerSliderAdapter(this)
    }

    override fun bindItem(item: FilesLandingItem) {
        currentItem = (item as BannersModel)
        setupViewPager()
    }

    private fun setupViewPager() = with(binding){
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter = sliderAdapter
        sliderAdapter.setupItems(currentItem.banners)
        // Detaching the old mediator and unregistering the old callback below keep rebinds from
        // stacking them on the same views.
        tabLayoutMediator?.detach()
        if (currentItem.banners.size > 1){
            tabLayoutMediator = TabLayoutMediator(
                indicator,
                viewPager,
                false,
                tabIndicatorStrategy
            ).also { it.attach() }
        }
        indicator.isVisible = currentItem.banners.size > 1
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object: ViewPager2.OnPageChangeCallback(){

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE
                    || state == ViewPager2.SCROLL_STATE_DRAGGING
                ) {
                    // make infinite scrolling if current selected is first or last
                    if (viewPager.currentItem == 0) {
                        // E.g. with itemCount 5, settling on 0 jumps to 3 and settling on 4 jumps
                        // to 1.
                        viewPager.setCurrentItem(sliderAdapter.itemCount - 2, false)
                    } else if (viewPager.currentItem == sliderAdapter.itemCount - 1) {
                        viewPager.setCurrentItem(1, false)
                    }
                }
            }
        }.also { viewPager.registerOnPageChangeCallback(it) }

        viewPager.setCurrentItem(1, false)

        (viewPager.getChildAt(0))?.apply {
            // The pager's first child is its internal RecyclerView. Touching it restarts the
            // 4-second wait, so an auto-slide does not follow a manual swipe at once; returning
            // false keeps swiping working.
            setOnTouchListener { _, event -> onViewPagerTouch(event) }
        }
    }

    private fun onViewPagerTouch(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> startSlideTimer()
        }
        return false
    }

    override fun onCloseBanner(banner: BannerWithImageModel) {
        bannerListener.onCloseBanner(banner)
        // List minus removes the first equal banner, and rebinding rebuilds the adapter, indicator
        // and callback for the shorter list.
        bindItem(currentItem.copy(banners = currentItem.banners - banner))
    }

    override fun onViewAttachedToWindow() {
        // currentItem must already be bound, since reading an unset lateinit throws.
        if (shouldStartTimer()) {
            startSlideTimer()
        }
    }

    private fun startSlideTimer(){
        slideJob?.cancel()
        // The previous job is cancelled first, so only one loop runs. The scope comes from
        // itemView through the autodispose library, which cancels it when the view detaches.
        slideJob = itemView.getAutoDisposeScope().launch {
            withContext(Dispatchers.IO){
                delay(4000L)
            }
            while (true){
                // View changes run on the main thread; only the waits run on IO.
                withContext(Dispatchers.Main){
                    slideToNextBanner()
                }
                withContext(Dispatchers.IO){
                    delay(4000L)
                }
            }
        }
    }

    internal fun slideToNextBanner(){
        // Skips while the pager is being dragged or is settling, so the timer does not fight a
        // manual swipe.
        if (sliderAdapter.itemCount > 1
            && binding.viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            when (binding.viewPager.currentItem) {
                0 -> {
                    binding.viewPager.setCurrentItem(sliderAdapter.itemCount - 2, false)
                }
                sliderAdapter.itemCount - 1 -> {
                    binding.viewPager.setCurrentItem(1, false)
                }
                else -> {
                    // E.g. at 3 of 5 this animates to 4; once the pager is idle, the page callback
                    // jumps to 1.
                    binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
                }
            }
        }
    }

    private fun shouldStartTimer() = currentItem.banners.size > 1
}

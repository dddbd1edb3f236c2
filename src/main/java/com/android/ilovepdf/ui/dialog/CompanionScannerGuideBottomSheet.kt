/*
 * Presents a three-page scanner guide as a fully expanded bottom sheet, with a swipeable pager and
 * a tab-strip indicator showing the current position. The pages come from the static guidePages
 * list and are loaded into the pager's adapter before a TabLayoutMediator links the indicator to
 * the pager. The host must be a parent fragment implementing CompanionScannerListener. It is told
 * through onHiddenGuide when the guide goes away, either from the skip button or when the sheet
 * detaches.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.CompanionScannerGuideBottomSheetBinding
import com.android.ilovepdf.ui.adapter.GuideSliderAdapter
import com.android.ilovepdf.ui.model.GuidePageModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class CompanionScannerGuideBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: CompanionScannerGuideBottomSheetBinding
    private val sliderAdapter: GuideSliderAdapter by lazy { GuideSliderAdapter() }
    private var callback: CompanionScannerListener? = null
    private lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Leaves each tab unconfigured, so the indicator marks position without titles or icons.
     */
    private val tabIndicatorStrategy: TabLayoutMediator.TabConfigurationStrategy =
        TabLayoutMediator.TabConfigurationStrategy { _: TabLayout.Tab, _: Int -> }

    companion object {
        private val guidePages: List<GuidePageModel> =
            listOf(
                GuidePageModel(
                    desc = R.string.scanner_guide_1,
                    image = R.drawable.ic_guide_scanner_1,
                ),
                GuidePageModel(
                    desc = R.string.scanner_guide_2,
                    image = R.drawable.ic_guide_scanner_2,
                ),
                GuidePageModel(
                    desc = R.string.scanner_guide_3,
                    image = R.drawable.ic_guide_scanner_3,
                ),
            )

        fun getInstance(): CompanionScannerGuideBottomSheet = CompanionScannerGuideBottomSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CompanionScannerGuideBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // After the base setup, the sheet is set to animate on dismiss and to open fully expanded
        // instead of at its peek height.
        super.onViewCreated(view, savedInstanceState)
        (requireDialog() as BottomSheetDialog).setDismissWithAnimation(true)
        (requireDialog() as BottomSheetDialog).behavior.state =
            BottomSheetBehavior.STATE_EXPANDED
        setupViewPager()
        // onDetach also calls onHiddenGuide, so a skip clears the callback to notify the listener once.
        binding.skip.setOnClickListener {
            dialog?.dismiss()
            callback?.onHiddenGuide()
            callback = null
        }
    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = sliderAdapter
        }
        // Items are loaded before attach because the mediator is built with autoRefresh false. It
        // creates the tabs from the adapter's count at attach and does not follow later data
        // changes.
        sliderAdapter.setupItems(guidePages)
        tabLayoutMediator =
            TabLayoutMediator(
                binding.indicator,
                binding.viewPager,
                false,
                tabIndicatorStrategy,
            )
        // After attaching, the pager's first child, its internal RecyclerView, has overscroll
        // turned off, so swiping past the first or last page shows no edge effect.
        tabLayoutMediator.attach()
        (binding.viewPager.getChildAt(0) as RecyclerView).overScrollMode =
            View.OVER_SCROLL_NEVER
    }

    override fun onStart() {
        super.onStart()
        context?.resources?.let {
            // On tablets the sheet window wraps its content width and fills the screen height.
            // Other devices keep the default layout.
            if (it.getBoolean(R.bool.isTablet)) {
                dialog?.window?.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // requireParentFragment throws when there is no parent, and the cast throws for a
            // parent without the interface. Both cases become the rethrown exception, so this
            // sheet can only be shown from a listening fragment.
            callback = requireParentFragment() as CompanionScannerListener
        } catch (e: Exception) {
            throw Exception("Fragment should implements CompanionScannerListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Closing by swipe, back press or an outside tap also reaches this point, so the listener
        // hears about those closes too.
        callback?.onHiddenGuide()
    }

    interface CompanionScannerListener {
        fun onHiddenGuide()
    }
}

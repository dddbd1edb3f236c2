package com.android.ilovepdf.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ScannerViewPagerAdapter(fragmentActivity: Fragment, private val pages: List<Fragment>) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount() = pages.size

    /**
     * Returns the same prebuilt fragment for a position instead of creating a new one.
     */
    override fun createFragment(position: Int) = pages[position]
}

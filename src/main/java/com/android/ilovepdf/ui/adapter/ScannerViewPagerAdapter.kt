package com.android.ilovepdf.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ScannerViewPagerAdapter(fragmentActivity: Fragment, private val pages: List<() -> Fragment>) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount() = pages.size

    /**
     * Builds a new fragment for the position on every call, as the pager asks again for a page
     * whose fragment it has removed.
     */
    override fun createFragment(position: Int) = pages[position]()
}

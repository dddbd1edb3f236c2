/*
 * Adapts a tab selection callback by forwarding each selected MainTabs value to the activity's
 * onTabChange.
 */
package com.android.ilovepdf

import com.android.ilovepdf.utils.MainTabs

internal class MainTabsChangeListener(
    private val activity: MainActivity,
) : (MainTabs) -> Unit {
    override fun invoke(tab: MainTabs) {
        activity.onTabChange(tab)
    }
}

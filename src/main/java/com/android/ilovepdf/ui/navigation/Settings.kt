/*
 * Declares the settings tab as a serializable top-level destination.
 */
package com.android.ilovepdf.ui.navigation

import com.android.ilovepdf.R
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import kotlinx.serialization.Serializable

@Serializable
data object Settings : TopLevelDestination {
    override val icon: Int = R.drawable.ic_new_home_settings
    /**
     * Unlike the unselected icon, the selected icon comes from the BeatKit icon set.
     */
    override val selectedIcon: Int = BeatKitIcon.Settings01Solid.resId
    override val destinationName: Int = R.string.bottom_nav_settings
}

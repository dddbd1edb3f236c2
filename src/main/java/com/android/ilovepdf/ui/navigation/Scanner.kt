/*
 * Declares the scanner tab as a serializable top-level destination, with the same drawable whether
 * selected or not.
 */
package com.android.ilovepdf.ui.navigation

import com.android.ilovepdf.R
import kotlinx.serialization.Serializable

@Serializable
data object Scanner : TopLevelDestination {
    override val icon: Int = R.drawable.ic_new_home_scanner
    override val selectedIcon: Int = R.drawable.ic_new_home_scanner
    override val destinationName: Int = R.string.bottom_nav_scanner
}

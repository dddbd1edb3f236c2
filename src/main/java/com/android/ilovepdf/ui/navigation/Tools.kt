/*
 * Defines the Tools bottom-navigation destination as a serializable key carrying its normal and
 * selected icon resources and label string resource.
 */
package com.android.ilovepdf.ui.navigation

import com.android.ilovepdf.R
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import kotlinx.serialization.Serializable

@Serializable
data object Tools : TopLevelDestination {
    override val icon = BeatKitIcon.Tool01.resId
    override val selectedIcon = BeatKitIcon.ToolSolid.resId
    override val destinationName: Int = R.string.bottom_nav_tools
}

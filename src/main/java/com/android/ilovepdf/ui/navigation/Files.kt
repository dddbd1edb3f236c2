/*
 * Serializable singleton top-level destination for files, supplying an icon and a label string
 * resource.
 */
package com.android.ilovepdf.ui.navigation

import com.android.ilovepdf.R
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import kotlinx.serialization.Serializable

@Serializable
data object Files : TopLevelDestination {
    override val icon = R.drawable.ic_new_home_files
    /**
     * The selected state uses a BeatKit icon's resource id instead of an app drawable.
     */
    override val selectedIcon = BeatKitIcon.FolderSolid.resId
    override val destinationName = R.string.bottom_nav_files
}

/*
 * Picks the UiPolicy for a navigation key: ImageViewer gets SharedAxisZ motion with bottom-bar
 * choreography, and every other key gets the defaults.
 */
package com.android.ilovepdf.ui.navigation.app_navigator

import androidx.navigation3.runtime.NavKey
import com.android.ilovepdf.ui.navigation.ImageViewer

internal object UiPolicies {
    fun forKey(key: NavKey): UiPolicy = when (key) {
        is ImageViewer -> UiPolicy(
            hideBottomBar = false,
            motion = Motion.SharedAxisZ,
            choreographBottomBarBeforeEnter = true
        )

        else -> UiPolicy()
    }
}

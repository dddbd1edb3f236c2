/*
 * Sets the window status bar colour for action mode or for the default toolbar look, but only when
 * the isTablet boolean resource is true; on other devices the status bar colour is left as it is.
 */
package com.android.ilovepdf.ui.utils

import android.app.Activity
import com.android.ilovepdf.R
import com.android.ilovepdf.utils.ResourceUtils

object StatusBarUtil {

    fun setupActionModeStatusBarColor(activity: Activity) {
        if (activity.resources.getBoolean(R.bool.isTablet)) {
            activity.window.statusBarColor = ResourceUtils.getColor(
                activity,
                R.color.action_mode_background_tablet
            )
        }
    }

    fun setupDefaultStatusBarColor(activity: Activity) {
        if (activity.resources.getBoolean(R.bool.isTablet)) {
            activity.window.statusBarColor = ResourceUtils.getColor(
                activity,
                R.color.main_toolbar_color
            )
        }
    }

}

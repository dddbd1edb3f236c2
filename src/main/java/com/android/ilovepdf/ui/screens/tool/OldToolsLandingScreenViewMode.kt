/*
 * Suspending wrapper that passes the tracker, action and settings manager unchanged to
 * updateToolLandingViewMode, with no logic of its own.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.ui.components.tools.landing.updateToolLandingViewMode
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker

suspend fun updateViewMode(
    tracker: AnalyticsTracker,
    action: Any,
    settingsManager: SettingsManager,
) {
    updateToolLandingViewMode(
        tracker, action, settingsManager
    )
}

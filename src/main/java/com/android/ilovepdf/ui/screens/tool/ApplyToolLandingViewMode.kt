package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.ui.components.tools.landing.updateToolLandingViewMode
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker

/**
 * Coroutine wrapper that applies tool landing view mode updates.
 *
 * @param analytics Analytics tracker.
 * @param action Action carrying the new view mode.
 * @param settings SettingsManager responsible for persistence.
 */
suspend fun applyToolLandingViewMode(
    analytics: AnalyticsTracker,
    action: Any,
    settings: SettingsManager
) {
    // The action stays typed as Any, so the compiler does not check that it carries a view mode.
    updateToolLandingViewMode(analytics, action, settings)
}

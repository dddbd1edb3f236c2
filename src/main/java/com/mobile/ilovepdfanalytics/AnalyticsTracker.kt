/*
 * Defines tracking entry points, one for each action kind: user actions, tool actions and screen
 * views.
 */
package com.mobile.ilovepdfanalytics

import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction

interface AnalyticsTracker {
    fun trackUserEvent(action: UserAction)
    fun trackToolEvent(action: ToolAction)
    fun trackScreenViewEvent(action: ScreenViewAction)
}

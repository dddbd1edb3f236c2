/*
 * Forwards each tracked action's event to the EventSender in a coroutine on Dispatchers.IO, so
 * every track call returns at once without waiting for the send.
 */
package com.mobile.ilovepdfanalytics

import com.mobile.ilovepdfanalytics.sender.EventSender
import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnalyticsTrackerImpl(
    private val sender: EventSender,
) : AnalyticsTracker {

    /**
     * All calls share this scope and nothing here cancels it; each send runs in its own coroutine,
     * so sends may finish in any order.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun trackUserEvent(action: UserAction) {
        scope.launch {
            sender.sendEvent(action.event)
        }
    }

    override fun trackToolEvent(action: ToolAction) {
        scope.launch {
            sender.sendEvent(action.getEvent())
        }
    }

    override fun trackScreenViewEvent(action: ScreenViewAction) {
        scope.launch {
            sender.sendEvent(action.getEvent())
        }
    }
}

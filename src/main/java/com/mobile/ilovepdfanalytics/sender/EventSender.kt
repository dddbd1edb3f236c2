/*
 * Declares one suspending call that delivers an Event, so callers need a coroutine.
 */
package com.mobile.ilovepdfanalytics.sender

interface EventSender {
    suspend fun sendEvent(
        event: Event
    )
}

/*
 * Contract for logging named events with string parameters, setting user properties and recording
 * screen views.
 */
package com.android.ilovepdf.analytics

interface AnalyticsManager {
    fun logEvent(eventName: String, eventParams: Map<String, String> = emptyMap())
    fun setupUserProperty(property: String, value: String)
    fun logScreenViewEvent(screenName: String)
}

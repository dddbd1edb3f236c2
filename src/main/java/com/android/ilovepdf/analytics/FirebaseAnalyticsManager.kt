/*
 * Forwards analytics calls to Firebase Analytics and turns each map of string parameters into a
 * Bundle.
 */
package com.android.ilovepdf.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events and user properties to Firebase Analytics.
 */
class FirebaseAnalyticsManager(private val firebaseAnalytics: FirebaseAnalytics) : AnalyticsManager {

    override fun logEvent(eventName: String, eventParams: Map<String, String>) {
        val bundle = Bundle()
        // Every parameter is put into the Bundle as a string, and an empty map logs the event with
        // no parameters.
        eventParams.forEach { (key, value) -> bundle.putString(key, value) }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    override fun setupUserProperty(property: String, value: String) {
        firebaseAnalytics.setUserProperty(property, value)
    }

    override fun logScreenViewEvent(screenName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        // Uses Firebase's standard screen-view event, with the screen name as its only parameter.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
}

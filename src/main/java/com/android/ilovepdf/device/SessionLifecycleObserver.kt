/*
 * Observes a lifecycle owner and acts only on its first onStart, where it starts a new session ID
 * and reports an app-open event. Later starts do nothing.
 */
package com.android.ilovepdf.device

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.ilovepdf.ILovePdfApplication
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction

class SessionLifecycleObserver(private val tracker: AnalyticsTracker) : DefaultLifecycleObserver {
    /**
     * The flag belongs to this instance, so a new observer would report another open. It is never
     * reset, so coming back from the background does not start a new session.
     */
    private var hasColdStarted = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!hasColdStarted) {
            hasColdStarted = true
            DeviceManager.generateNewSessionId(ILovePdfApplication.instance)
            tracker.trackUserEvent(UserAction.OpenApp(AppScreen.Unknown))
        }
    }
}

/*
 * Bridges Android activity and fragment lifecycle callbacks into screenTracker and
 * activityRegistry. After register is called, each resumed activity is passed to
 * screenTracker.enter, and so is each resumed fragment of a FragmentActivity host. Each gets a
 * descriptor built from its class. Paused, detached or destroyed screens are passed to exit.
 * Per-activity fragment callbacks are kept in a WeakHashMap so they can be unregistered on destroy
 * or in unregister without holding destroyed activities in memory.
 */
package com.mobile.ilovepdf.tooltips.runtime

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.WeakHashMap

internal class TooltipLifecycleBridge(
    private val application: Application,
    private val screenTracker: ScreenTracker,
    private val activityRegistry: ActivityRegistry
) : Application.ActivityLifecycleCallbacks {

    /**
     * Weak keys let a destroyed activity be collected even if its entry was never removed; each
     * value is the callback to hand back to that activity's fragment manager.
     */
    private val fragmentCallbacks = WeakHashMap<FragmentActivity, FragmentManager.FragmentLifecycleCallbacks>()

    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun unregister() {
        application.unregisterActivityLifecycleCallbacks(this)
        // Activity callbacks are removed first so that no new entry is added while this map is
        // walked and then cleared.
        fragmentCallbacks.forEach { (activity, callback) ->
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(callback)
        }
        fragmentCallbacks.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
                    screenTracker.enter(
                        fragment,
                        ScreenDescriptor(
                            fragment::class.java.name,
                            setOf(fragment::class.java.simpleName)
                        ),
                        ScreenSource.FRAGMENT
                    )
                }

                override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
                    screenTracker.exit(fragment)
                }

                override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
                    screenTracker.exit(fragment)
                }
            }
            // Passing true also reports fragments nested in child fragment managers, not only
            // those added directly to the activity.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callback, true)
            fragmentCallbacks[activity] = callback
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        activityRegistry.resumed(activity)
        screenTracker.enter(
            activity,
            ScreenDescriptor(
                activity::class.java.name,
                setOf(activity::class.java.simpleName)
            ),
            ScreenSource.ACTIVITY
        )
    }

    override fun onActivityPaused(activity: Activity) {
        screenTracker.exit(activity)
        activityRegistry.paused(activity)
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        screenTracker.exit(activity)
        activityRegistry.paused(activity)
        if (activity is FragmentActivity) {
            fragmentCallbacks.remove(activity)?.let { callback ->
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(callback)
            }
        }
    }
}

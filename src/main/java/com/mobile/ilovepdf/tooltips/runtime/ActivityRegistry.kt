package com.mobile.ilovepdf.tooltips.runtime

import android.app.Activity
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks the foreground [Activity].
 *
 * The foreground activity is held **weakly** so the registry never extends an
 * activity's lifetime. A cleared reference reads as `null`.
 */
internal class ActivityRegistry {
    private var currentRef: WeakReference<Activity>? = null

    private val _current = MutableStateFlow<Activity?>(null)
    val current: StateFlow<Activity?> = _current.asStateFlow()

    /** Called when [activity] is resumed — it becomes the foreground activity. */
    fun resumed(activity: Activity) {
        currentRef = WeakReference(activity)
        _current.value = activity
    }

    /** Called when [activity] is paused. Clears it only if it is the current one. */
    fun paused(activity: Activity) {
        // Identity check: if a new activity resumes before the previous one's pause arrives, that
        // late pause must not clear the new foreground activity. A collected reference never
        // matches.
        if (currentRef?.get() === activity) {
            currentRef = null
            _current.value = null
        }
    }
}

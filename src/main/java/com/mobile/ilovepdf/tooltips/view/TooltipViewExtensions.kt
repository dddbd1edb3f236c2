package com.mobile.ilovepdf.tooltips.view

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mobile.ilovepdf.tooltips.R
import com.mobile.ilovepdf.tooltips.TooltipKit
import com.mobile.ilovepdf.tooltips.TooltipRegistration

/**
 * Marks this View as a tooltip anchor.
 *
 * It keeps registration lifecycle-aware through View attach/detach.
 * Calling it again replaces the previous binding.
 */
fun View.tooltipAnchor(
    id: String,
    screenId: String? = null,
) {
    (getTag(R.id.tooltip_kit_anchor_binding) as? ViewAnchorBinding)?.dispose()
    // The old binding was disposed above, so only this binding listens to attach events. The tag
    // lets a later call find and replace it.
    setTag(
        R.id.tooltip_kit_anchor_binding,
        ViewAnchorBinding(
            view = this,
            id = id,
            screenId = screenId,
        ),
    )
}

/**
 * Registers a preparer for this target.
 *
 * The registration is closed when this owner is destroyed.
 */
fun LifecycleOwner.registerTooltipTargetPreparer(
    screenId: String,
    targetId: String,
    prepare: suspend () -> Unit,
): TooltipRegistration {
    val registration = TooltipKit.registerTargetPreparer(screenId, targetId, prepare)
    val observer = object : DefaultLifecycleObserver {
        // The observer removes itself after closing, so the lifecycle keeps no reference to the
        // registration.
        override fun onDestroy(owner: LifecycleOwner) {
            registration.close()
            owner.lifecycle.removeObserver(this)
        }
    }
    lifecycle.addObserver(observer)
    // Callers may close the registration before destroy.
    return registration
}

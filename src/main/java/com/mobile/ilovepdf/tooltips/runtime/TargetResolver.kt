/*
 * Finds a target's screen bounds through the anchor registry first. If that finds nothing, it
 * reads the id as a view id in the activity's window.
 */
package com.mobile.ilovepdf.tooltips.runtime

import android.app.Activity
import android.graphics.RectF
import android.view.View

internal class TargetResolver(
    private val anchorRegistry: AnchorRegistry
) {

    fun resolve(activity: Activity, screens: ScreenSnapshot, targetId: String): TargetSnapshot? {
        val anchor = anchorRegistry.resolve(targetId, screens)
        if (anchor != null) return anchor

        // fallback: explicit view id resource
        val normalized = targetId.removePrefix("@id/").removePrefix("@+id/")
        val resId = activity.resources.getIdentifier(normalized, "id", activity.packageName)
        // An unknown id name gives 0, which means there is no target.
        if (resId == 0) return null

        val view = activity.window?.decorView?.findViewById<View>(resId) ?: return null
        // A detached, hidden or zero-sized view would give useless bounds, so it counts as not
        // found.
        if (!view.isAttachedToWindow || !view.isShown || view.width <= 0 || view.height <= 0) return null

        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        // A 100x40 view at screen point (20, 300) gives bounds (20, 300, 120, 340). The view
        // itself receives touches.
        return TargetSnapshot(
            boundsOnScreen = RectF(
                loc[0].toFloat(),
                loc[1].toFloat(),
                (loc[0] + view.width).toFloat(),
                (loc[1] + view.height).toFloat()
            ),
            touchReceiver = view
        )
    }
}

/*
 * Anchor entry that resolves a tooltip target from a weakly held view, so the entry never keeps
 * the view alive.
 */
package com.mobile.ilovepdf.tooltips.runtime

import android.graphics.RectF
import android.view.View
import java.lang.ref.WeakReference

internal class ViewAnchorEntry(
    token: String,
    id: String,
    screenId: String?,
    view: View
) : AnchorEntry(
    token,
    id,
    screenId,
) {
    private val viewRef = WeakReference(view)

    override fun snapshot(): TargetSnapshot? {
        val view = viewRef.get() ?: return null
        // Collected, detached, hidden or zero-sized views give no snapshot; otherwise a view at
        // screen (40, 200) sized 100x50 gives bounds (40, 200, 140, 250).
        if (!view.isAttachedToWindow || !view.isShown || view.width <= 0 || view.height <= 0) return null
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return TargetSnapshot(
            RectF(
                location[0].toFloat(),
                location[1].toFloat(),
                (location[0] + view.width).toFloat(),
                (location[1] + view.height).toFloat()
            ),
            view
        )
    }
}

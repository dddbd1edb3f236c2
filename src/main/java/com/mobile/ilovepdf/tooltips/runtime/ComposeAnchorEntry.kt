package com.mobile.ilovepdf.tooltips.runtime

import android.graphics.RectF
import android.view.View
import java.lang.ref.WeakReference

/**
 * A Compose anchor hosted by a [View]. The host is held weakly; the target bounds
 * are the last ones reported through [update], and resolve only while the host is
 * attached and shown and the bounds are non-empty.
 */
internal class ComposeAnchorEntry(
    token: String,
    id: String,
    screenId: String?,
    hostView: View,
) : AnchorEntry(token, id, screenId) {
    private val hostRef = WeakReference(hostView)

    /**
     * Written by update and read by snapshot, possibly on different threads; volatile makes the
     * latest bounds visible.
     */
    @Volatile
    private var boundsOnScreen: RectF? = null

    fun update(bounds: RectF?) {
        // Copied so later mutation of the caller's RectF cannot change the stored bounds.
        boundsOnScreen = bounds?.let { RectF(it) }
    }

    override fun snapshot(): TargetSnapshot? {
        val host = hostRef.get() ?: return null
        // Read once into a local so the checks and the returned snapshot see the same bounds.
        val bounds = boundsOnScreen ?: return null
        if (!host.isAttachedToWindow || !host.isShown) return null
        if (bounds.width() <= 0f || bounds.height() <= 0f) return null
        // A fresh copy is returned so callers cannot mutate the stored bounds.
        return TargetSnapshot(RectF(bounds), host)
    }
}

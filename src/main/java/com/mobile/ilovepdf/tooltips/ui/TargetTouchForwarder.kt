/*
 * Decides which overlay touches reach the highlighted target view. update stores the latest target
 * and settings, and onMotionEvent then consumes every event. It forwards a gesture to the target's
 * touchReceiver only when the gesture begins with ACTION_DOWN inside the padded target bounds
 * while interaction is allowed. Forwarded events are shifted from overlay-host coordinates to
 * receiver coordinates. An ACTION_UP ends the gesture and fires onTargetTap, and losing permission
 * mid-gesture sends the receiver a synthetic cancel.
 */
package com.mobile.ilovepdf.tooltips.ui

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

internal class TargetTouchForwarder(
    private val overlayHostView: View
) {
    /**
     * True between a forwarded ACTION_DOWN and its UP or CANCEL; forwardingTarget holds the
     * receiver for that gesture.
     */
    private var forwardingGesture = false
    private var forwardingTarget: View? = null
    private var target: OverlayTargetModel? = null
    private var allowTargetInteraction: Boolean = false
    private var highlightPaddingPx: Float = 0f
    private var onTargetTap: (() -> Unit)? = null

    fun update(
        target: OverlayTargetModel,
        allowTargetInteraction: Boolean,
        highlightPaddingPx: Float,
        onTargetTap: (() -> Unit)?
    ) {
        this.target = target
        this.allowTargetInteraction = allowTargetInteraction
        this.highlightPaddingPx = highlightPaddingPx
        this.onTargetTap = onTargetTap
    }

    fun onMotionEvent(event: MotionEvent): Boolean {
        val currentTarget = target
        if (!allowTargetInteraction || currentTarget == null) {
            cancelForwardingIfNeeded(event)
            return true
        }

        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Negative insets grow the rect: bounds (10, 10, 50, 50) with 8px padding become (2,
            // 2, 58, 58).
            val hitBounds = RectF(currentTarget.boundsInOverlay).apply {
                inset(-highlightPaddingPx, -highlightPaddingPx)
            }
            if (hitBounds.contains(event.x, event.y)) {
                val touchReceiver = currentTarget.touchReceiver
                if (touchReceiver != null && touchReceiver.isAttachedToWindow) {
                    forwardingGesture = true
                    forwardingTarget = touchReceiver
                }
            }
        }

        if (forwardingGesture) {
            val receiver = forwardingTarget
            // A receiver detached mid-gesture ends forwarding without a cancel, since it can no
            // longer take events.
            if (receiver == null || !receiver.isAttachedToWindow) {
                forwardingGesture = false
                forwardingTarget = null
                return true
            }

            forward(event, receiver)
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    forwardingGesture = false
                    forwardingTarget = null
                    onTargetTap?.invoke()
                }

                MotionEvent.ACTION_CANCEL -> {
                    forwardingGesture = false
                    forwardingTarget = null
                }
            }
            return true
        }

        return true
    }

    private fun forward(event: MotionEvent, receiver: View) {
        val hostLoc = IntArray(2)
        val receiverLoc = IntArray(2)
        overlayHostView.getLocationOnScreen(hostLoc)
        receiver.getLocationOnScreen(receiverLoc)

        val translated = MotionEvent.obtain(event)
        // With the host at screen (0, 100) and the receiver at (20, 300), a host-local point (30,
        // 250) is offset by (-20, -200) to (10, 50) in the receiver.
        translated.offsetLocation(
            hostLoc[0].toFloat() - receiverLoc[0].toFloat(),
            hostLoc[1].toFloat() - receiverLoc[1].toFloat()
        )
        receiver.dispatchTouchEvent(translated)
        // The copy from obtain is recycled here; the original event stays with the caller.
        translated.recycle()
    }

    private fun cancelForwardingIfNeeded(event: MotionEvent) {
        if (!forwardingGesture) return
        val receiver = forwardingTarget
        if (receiver != null && receiver.isAttachedToWindow) {
            val cancel = MotionEvent.obtain(event).apply {
                action = MotionEvent.ACTION_CANCEL
            }
            forward(cancel, receiver)
            cancel.recycle()
        }
        forwardingGesture = false
        forwardingTarget = null
    }
}

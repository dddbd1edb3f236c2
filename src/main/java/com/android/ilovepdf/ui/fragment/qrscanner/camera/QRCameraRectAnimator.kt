package com.android.ilovepdf.ui.fragment.qrscanner.camera

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration.GraphicOverlay

/**
 * Drives the ripple around the search rect while no QR code is centred; every frame redraws the
 * overlay.
 */
class QRCameraRectAnimator(graphicOverlay: GraphicOverlay) {

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = DURATION_MS
        repeatCount = ValueAnimator.INFINITE
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener { graphicOverlay.invalidate() }
    }

    private val progress: Float
        get() = animator.animatedValue as Float

    /**
     * Fades out as the ripple grows.
     */
    val rippleAlphaScale: Float
        get() = 1f - progress

    /**
     * Grows from the rect's edge to RIPPLE_MAX_SCALE of its size.
     */
    val rippleSizeScale: Float
        get() = 1f + (RIPPLE_MAX_SCALE - 1f) * progress

    /**
     * Starting a running animator again does nothing, so each frame can call it.
     */
    fun start() {
        if (!animator.isRunning) animator.start()
    }

    fun cancel() {
        animator.cancel()
    }

    companion object {
        private const val DURATION_MS = 1333L
        private const val RIPPLE_MAX_SCALE = 1.2f
    }
}

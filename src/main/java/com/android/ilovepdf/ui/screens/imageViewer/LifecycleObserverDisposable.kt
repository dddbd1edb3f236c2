package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Remueve el observer del `lifecycle` del `LifecycleOwner` al desecharse el efecto.
 */
private class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Removes the observer when the effect leaves composition, so it does not outlive the effect.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
